/*
 * Models the side menu's entries as three closed kinds, so a when over MenuItem needs no else
 * branch; only entries that can be chosen carry an id.
 */
package com.lorrerel.core.ui.menu

import android.graphics.Bitmap

/**
 * An entry of the side menu: a panel of the app, a link the server configured, or a section
 * header. Static entries are identified by their panel code.
 */
sealed class MenuItem {
    /**
     * Null only for Header, since the constructors of the other two kinds take a non-null id.
     */
    abstract val id: Long?

    class StaticMenu(
        val title: String,
        val iconRes: Int,
        val badgeCount: () -> Int,
        override val id: Long,
        val disabledReason: () -> String?
    ) : MenuItem()

    class ExternalLinkMenu(
        val name: String,
        val icon: Bitmap?,
        override val id: Long,
        val url: String,
        val disabledReason: () -> String?
    ) : MenuItem()

    class Header(val title: String) : MenuItem() {
        override val id: Long? = null
    }
}
