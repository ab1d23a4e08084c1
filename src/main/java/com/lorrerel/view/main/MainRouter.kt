package com.lorrerel.view.main

import android.content.Intent
import androidx.fragment.app.Fragment
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.settings.PanelExtras

/** Navigation of the main screen, for the screens shown in it. */
class MainRouter(private val activity: MainActivity) {

    /** Opens the panel with the given panel code and selects its tab. */
    fun openTab(panel: Int, tab: Int) {
        activity.openPanelCode(panel.toString())
        activity.selectTab(tab)
    }

    /** The instrument's details: its dialog, which adds it to the watchlist or removes it and tells which. */
    fun openInstrument(symbol: Instrument) {
        ViewStack.instance.showSymbolDialog(symbol, true) { ViewStack.instance.showStatus(it) }
    }

    /** The chart of [symbol]: the Charts panel. */
    fun openChart(symbol: Instrument) = activity.openPanelCode("11")

    /** Shows [screen] over the open panel's screen; back returns to it. */
    fun showOverPanel(screen: Fragment) {
        activity.supportFragmentManager.beginTransaction().replace(R.id.panelContent, screen).addToBackStack(null).commit()
    }
}

/** An order for [symbol] from [source]: the Trading panel, where orders are placed. */
fun MainRouter.openOrder(symbol: Instrument, source: OrderSource, screenName: String) = openTab(1, 0)
