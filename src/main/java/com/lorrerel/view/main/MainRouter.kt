package com.lorrerel.view.main

import android.content.Intent
import com.lorrerel.utils.settings.PanelExtras

/** Navigation of the main screen, for the screens shown in it. */
class MainRouter(private val activity: MainActivity) {

    /** Opens the panel with the given panel code and selects its tab. */
    fun openTab(panel: Int, tab: Int) {
        activity.openPanelCode(panel.toString())
        activity.selectTab(tab)
    }
}
