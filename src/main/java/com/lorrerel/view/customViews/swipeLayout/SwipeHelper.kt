/*
 * close finds the row last bound to a key; the entries are weak, so the map keeps no row alive.
 */
package com.lorrerel.view.customViews.swipeLayout

import java.lang.ref.WeakReference

/**
 * Keeps the swipe rows of a list by key (a recycled row takes its new item's key), so that a
 * row's actions can close it; with swiping off, rows stay closed.
 */
class SwipeHelper {
    private val layouts = HashMap<String, WeakReference<SwipeLayout>>()
    private var enabled = true

    fun setEnabled(enabled: Boolean) { this.enabled = enabled }

    fun bindLayout(layout: SwipeLayout, key: String) {
        // Drops collected rows and this row's old key: a row bound to 'a' then 'b' is kept only
        // under 'b'.
        layouts.values.removeAll { it.get() == null || it.get() === layout }
        layouts[key] = WeakReference(layout)
        layout.isEnabled = enabled
        // Scrolls back at once, so a recycled row shows closed.
        layout.scrollTo(0, 0)
    }

    fun close(key: String) {
        layouts[key]?.get()?.close()
    }
}
