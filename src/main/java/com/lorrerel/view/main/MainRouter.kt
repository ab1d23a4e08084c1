/*
 * Turns navigation requests from the main screen's presenters and fragments into calls on
 * MainActivity. Panels open by their numeric code through openPanelCode, details go into the
 * activity's detail container, and dialogs go through ViewStack or the activity's fragment
 * manager. The router holds no state of its own: the open panel and tab are read from the activity
 * on every call. The openOrder extensions prepare the scope's OrderPresenter and OrderViewModel
 * before the order panel is shown.
 */
package com.lorrerel.view.main

import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.lorrerel.core.domain.precision.InstrumentsInteractor
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.utils.settings.PanelExtras
import com.lorrerel.view.main.order.OrderPresenter
import com.lorrerel.view.main.order.OrderViewModel
import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryViewModel.HistoryItem.OrderItem
import com.lorrerel.view.main.autoinvesthistory.AutoInvestHistoryFragment
import com.lorrerel.view.main.news.details.NewsDetailsFragment

/** Navigation of the main screen, for the screens shown in it. */
class MainRouter(internal val activity: MainActivity) {

    /** Shows the given tab of the panel with the given code, opening the panel first if needed. */
    fun openTab(panel: Int, tab: Int) {
        // Opening and choosing the tab are separate checks. When panel 0 already shows tab 1,
        // openTab(0, 1) does nothing; when the overview shows, it asks for panel "0" and then
        // selects tab 1.
        if (activity.openPanelId != panel.toLong()) activity.openPanelCode(panel.toString())
        if (activity.selectedTab != tab) activity.selectTab(tab)
    }

    /** Shows an auto-invest order's detail below the list (its placeholder for none). */
    fun showOrder(item: OrderItem?) = activity.showDetail(AutoInvestHistoryFragment.factory.newInstance(item?.order))

    /** A symbol's own screen is its chart: the Charts panel, on that symbol. */
    fun openSymbol(symbol: String) {
        // The symbol is stored on the scope's interactor first, so it is already in place when the
        // Charts panel's screen is created.
        activity.scope.get<InstrumentsInteractor>().chartSymbol = symbol
        activity.openPanelCode(CHARTS)
    }

    fun showSymbol(symbol: String, select: Boolean) = openSymbol(symbol)

    fun changePassword() = activity.accountActions.changePassword()

    /** The instrument's details: its dialog, which adds it to the watchlist or removes it and tells which. */
    fun openInstrument(symbol: Instrument) {
        // Whatever the dialog reports back is shown as a status message.
        ViewStack.instance.showSymbolDialog(symbol, true) { ViewStack.instance.showStatus(it) }
    }

    /** The chart of [symbol]: the Charts panel. */
    fun openChart(symbol: Instrument) = openSymbol(symbol.name)

    /** Shows the news item NewsDetailsState holds below the News panel's list. */
    fun showNewsItem() = activity.showDetail(NewsDetailsFragment())

    private companion object {
        // The Charts panel's code in the text form openPanelCode takes; it is the same code as
        // openCharts' 11.
        const val CHARTS = "11"
    }

    /** Shows the market info of a position, order, trade, ... over the main screen. */
    fun openMarketInfo(info: DialogFragment) = info.show(activity.supportFragmentManager, "market_info")
}

/**
 * Opens the order panel for a new order on [instrument], placed from [source] (the screen that
 * asked, [screenName], is only named); false when the panel can't take the instrument.
 */
fun MainRouter.openOrder(instrument: Instrument, source: OrderSource, screenName: String? = null): Boolean {
    val presenter = activity.scope.get<OrderPresenter>()
    // placeNewOrder decides first. When it returns false, no panel opens and the caller gets
    // false.
    if (!presenter.placeNewOrder(instrument, source)) return false
    activity.scope.get<OrderViewModel>().open(presenter)
    activity.openOrderPanel()
    return true
}

/** Opens the order panel to modify [order], one of the session's working orders. */
fun MainRouter.openOrder(order: Order, source: OrderSource = OrderSource.MOB_INV_OTHER): Boolean {
    val presenter = activity.scope.get<OrderPresenter>()
    // modifiedOrder is set before the check, so it stays set even when modifyOrderForPanel refuses
    // the order.
    presenter.modifiedOrder = order
    if (!presenter.modifyOrderForPanel(Order(order), source)) return false
    activity.scope.get<OrderViewModel>().open(presenter)
    activity.openOrderPanel()
    return true
}

