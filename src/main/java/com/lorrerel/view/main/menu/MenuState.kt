/*
 * Keeps badge counts by panel code, with 0 for a panel never set, in a concurrent map that any
 * thread may update.
 */
package com.lorrerel.view.main.menu

import java.util.concurrent.ConcurrentHashMap

/** What the side menu shows beside its entries: the badge count of each panel, by panel code. */
class MenuState {
    private val badges = ConcurrentHashMap<Long, Int>()

    fun badgeCount(panelId: Long): Int = badges[panelId] ?: 0

    fun setBadgeCount(panelId: Long, count: Int) {
        badges[panelId] = count
    }
}
