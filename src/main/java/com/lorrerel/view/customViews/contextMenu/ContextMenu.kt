/*
 * A builder collects entries through a DSL block, then showContextMenu lists them in a PopupMenu
 * whose item ids are the entries' indices, so a click finds its action. Symbol entries check the
 * session's instrument cache and the selected watchlist when the menu is built.
 */
package com.lorrerel.view.customViews.contextMenu

import android.view.View
import android.widget.PopupMenu
import androidx.annotation.StringRes
import com.lorrerel.core.data.watchlist.WatchlistRepository
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.tradethepool.R

/**
 * The entries of a list row's context menu, each with the action its tap runs. A symbol's entries
 * show only where they apply: the order where the symbol's route takes orders, the removal where
 * the selected watchlist holds the symbol, hiding for a hidden symbol, and none for a symbol the
 * session doesn't know.
 */
class ContextMenuBuilder internal constructor() {
    /**
     * Entries in adding order, each a string resource and its action.
     */
    internal val items = mutableListOf<Pair<Int, () -> Unit>>()

    private fun add(@StringRes title: Int, shown: Boolean, action: () -> Unit) {
        // An entry that is not shown is never added, so indices stay contiguous.
        if (shown) items += title to action
    }

    /**
     * Null when the cache doesn't know the symbol.
     */
    private fun symbol(symbolId: SymbolId) = ApiAccess.session.instrumentCache.find(symbolId)

    /** Shows the row's symbol beside the list; [show] false leaves the entry out. */
    fun showSymbolItem(show: Boolean, action: () -> Unit) = add(R.string.context_menu_show_symbol, show, action)

    fun openSymbolItem(action: () -> Unit) = add(R.string.context_menu_open_symbol, true, action)

    fun addDetails(shown: Boolean, action: () -> Unit) = add(R.string.context_menu_details, shown, action)

    fun addOrder(symbolId: SymbolId, action: () -> Unit) =
        add(R.string.context_menu_order, symbol(symbolId)?.route?.isTradingAllowed == true, action)

    fun addChart(symbolId: SymbolId, action: () -> Unit) = add(R.string.context_menu_chart, symbol(symbolId) != null, action)

    fun addRemove(symbolId: SymbolId, action: () -> Unit) = add(
        R.string.context_menu_remove,
        symbol(symbolId)?.let { WatchlistRepository.instance.getSelectedWatchlist().containsSymbol(it) } == true, action
    )

    fun addHide(symbolId: SymbolId, action: () -> Unit) = add(R.string.context_menu_hide, symbol(symbolId)?.isHidden == true, action)
}

/** Pops up a menu at this view with the entries [init] adds. */
fun View.showContextMenu(init: ContextMenuBuilder.() -> Unit) {
    val builder = ContextMenuBuilder().apply(init)
    val popup = PopupMenu(context, this)
    // Group 0, with id and order both set to the index, so the menu keeps the builder's order.
    builder.items.forEachIndexed { index, (title, _) -> popup.menu.add(0, index, index, title) }
    // The id indexes back into items; returning true marks the click handled.
    popup.setOnMenuItemClickListener { builder.items[it.itemId].second(); true }
    popup.show()
}
