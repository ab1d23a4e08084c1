package com.lorrerel.view.customViews.contextMenu

import android.view.View
import android.widget.PopupMenu
import com.lorrerel.tradethepool.R

/** The entries of a list row's context menu, each with the action its tap runs. */
class ContextMenuBuilder internal constructor() {
    internal val items = mutableListOf<Pair<Int, () -> Unit>>()

    /** Shows the row's symbol beside the list; [show] false leaves the entry out. */
    fun showSymbolItem(show: Boolean, action: () -> Unit) {
        if (show) items += R.string.context_menu_show_symbol to action
    }

    fun openSymbolItem(action: () -> Unit) {
        items += R.string.context_menu_open_symbol to action
    }
}

/** Pops up a menu at this view with the entries [init] adds. */
fun View.showContextMenu(init: ContextMenuBuilder.() -> Unit) {
    val builder = ContextMenuBuilder().apply(init)
    val popup = PopupMenu(context, this)
    builder.items.forEachIndexed { index, (title, _) -> popup.menu.add(0, index, index, title) }
    popup.setOnMenuItemClickListener { builder.items[it.itemId].second(); true }
    popup.show()
}
