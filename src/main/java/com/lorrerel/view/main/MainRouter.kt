package com.lorrerel.view.main

import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryViewModel.HistoryItem.OrderItem
import com.lorrerel.view.main.autoinvesthistory.AutoInvestHistoryFragment

/** Navigation of the main screen, for the screens shown in it. */
class MainRouter(private val activity: MainActivity) {

    /** Shows the given tab of the panel with the given code, opening the panel first if needed. */
    fun openTab(panel: Int, tab: Int) {
        if (activity.openPanelId != panel.toLong()) activity.openPanelCode(panel.toString())
        if (activity.selectedTab != tab) activity.selectTab(tab)
    }

    /** Shows an auto-invest order's detail below the list (its placeholder for none). */
    fun showOrder(item: OrderItem?) = activity.showDetail(AutoInvestHistoryFragment.factory.newInstance(item?.order))

    /** A symbol's own screen is its chart: the Charts panel. */
    fun openSymbol(symbol: String) = activity.openPanelCode(CHARTS)

    fun showSymbol(symbol: String, select: Boolean) = openSymbol(symbol)

    fun changePassword() = activity.accountActions.changePassword()

    private companion object {
        const val CHARTS = "11"
    }
}
