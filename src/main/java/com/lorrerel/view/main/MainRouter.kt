package com.lorrerel.view.main

import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.utils.settings.PanelExtras
import com.lorrerel.view.main.order.OrderPresenter
import com.lorrerel.view.main.order.OrderViewModel

/** Navigation of the main screen, for the screens shown in it. */
class MainRouter(internal val activity: MainActivity) {

    /** Opens the panel with the given panel code and selects its tab. */
    fun openTab(panel: Int, tab: Int) {
        activity.openPanelCode(panel.toString())
        activity.selectTab(tab)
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
    if (!presenter.placeNewOrder(instrument, source)) return false
    activity.scope.get<OrderViewModel>().open(presenter)
    activity.openOrderPanel()
    return true
}

/** Opens the order panel to modify [order], one of the session's working orders. */
fun MainRouter.openOrder(order: Order, source: OrderSource = OrderSource.MOB_INV_OTHER): Boolean {
    val presenter = activity.scope.get<OrderPresenter>()
    presenter.modifiedOrder = order
    if (!presenter.modifyOrderForPanel(Order(order), source)) return false
    activity.scope.get<OrderViewModel>().open(presenter)
    activity.openOrderPanel()
    return true
}
