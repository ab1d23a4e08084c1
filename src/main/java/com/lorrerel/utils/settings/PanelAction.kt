/*
 * Models each panel request as a closed set of cases: panels without a tab are single objects, and
 * the rest carry a nullable tab index or notification id. Being sealed, a when over it can cover
 * every case without an else branch.
 */
package com.lorrerel.utils.settings

/**
 * A panel of the main screen to open, as a launch intent or the side menu asks for it. The tab
 * index, where there is one, selects a tab of that panel.
 */
sealed class PanelAction {
    object PanelDefault : PanelAction()
    object PanelSettings : PanelAction()
    object PanelNews : PanelAction()
    object PanelSupport : PanelAction()
    object PanelProfile : PanelAction()
    object PanelWatchlist : PanelAction()
    object PanelMarkets : PanelAction()
    object PanelCharts : PanelAction()
    object PanelDeposit : PanelAction()
    object PanelHelp : PanelAction()
    /**
     * Plain classes, so two with the same index are not equal.
     */
    class PanelAccount(val tabIndex: Int?) : PanelAction()
    class PanelTrading(val tabIndex: Int?) : PanelAction()
    class PanelAlerts(val tabIndex: Int?) : PanelAction()
    class PanelOrders(val tabIndex: Int?) : PanelAction()
    class PanelTabSelect(val tabIndex: Int?) : PanelAction()
    class PanelNotification(val notificationId: Long?) : PanelAction()
}
