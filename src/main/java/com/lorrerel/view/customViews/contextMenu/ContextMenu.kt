package com.lorrerel.view.customViews.contextMenu

import android.view.View
import android.widget.PopupMenu
import androidx.annotation.StringRes
import com.lorrerel.core.data.watchlist.WatchlistRepository
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.tradethepool.R

/**
 * The entries of a symbol's context menu. Each shows only where it applies: the order where the
 * symbol's route takes orders, the removal where the selected watchlist holds the symbol, hiding
 * for a hidden symbol, and none for a symbol the session doesn't know.
 */
class ContextMenuBuilder internal constructor() {
    internal val entries = mutableListOf<Pair<Int, () -> Unit>>()

    private fun add(@StringRes title: Int, shown: Boolean, action: () -> Unit) {
        if (shown) entries.add(title to action)
    }

    private fun symbol(symbolId: SymbolId) = ApiAccess.session.instrumentCache.find(symbolId)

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

/** Shows the entries [init] adds in a popup menu at this view; a tap runs the entry's action. */
fun View.showContextMenu(init: ContextMenuBuilder.() -> Unit) {
    val entries = ContextMenuBuilder().apply(init).entries
    val popup = PopupMenu(context, this)
    entries.forEachIndexed { index, (title, _) -> popup.menu.add(0, index, index, title) }
    popup.setOnMenuItemClickListener { entries[it.itemId].second(); true }
    popup.show()
}
