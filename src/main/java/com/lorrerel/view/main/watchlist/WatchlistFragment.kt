/*
 * Shows the selected watchlist as rows of symbol and price and keeps them current. While the
 * fragment is started, every QuotesUpdatedEvent redraws all rows on the main thread, and market
 * data is subscribed for the watchlist's symbols. Add opens LookupFragment on
 * childFragmentManager, and its results come back through the REQUEST_KEY listener set in
 * setupViews. Each result toggles a symbol in a watchlist chosen through WatchlistSelection, and
 * then the rows are redrawn. The watchlist is read again from WatchlistRepository on every call,
 * so the fragment keeps no copy of it.
 */
package com.lorrerel.view.main.watchlist

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.architecturalpattern.view.BaseMvpFragment
import com.lorrerel.core.data.watchlist.WatchlistRepository
import com.lorrerel.core.data.watchlist.WatchlistSelection
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.investing.ui.lookup.model.params.LookupSection
import com.lorrerel.investing.ui.lookup.model.params.LookupType
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.events.QuotesUpdatedEvent
import com.lorrerel.profinanceapi.utils.NumberFormatter
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.adapter.TextRowsAdapter
import com.lorrerel.utils.extension.withSymbol
import com.lorrerel.view.main.lookup.LookupFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The Watchlist panel: the selected watchlist's symbols with their latest prices. Add opens the
 * instrument lookup over the watchlist; the symbols it adds or removes change the stored watchlist
 * (within the symbol limit of the user's profile), and each change shows its status.
 */
class WatchlistFragment : BaseMvpFragment(R.layout.fragment_watchlist) {
    private val adapter = TextRowsAdapter()
    private val quoteUpdates = CompositeDisposable()

    override fun setupViews() {
        val list = requireView().findViewById<RecyclerView>(R.id.watchlistSymbols)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        requireView().findViewById<View>(R.id.btnAdd).setOnClickListener { openLookup() }
        // The listener is tied to viewLifecycleOwner, so it stops with the view, and a recreated
        // view registers it again.
        childFragmentManager.setFragmentResultListener("REQUEST_KEY", viewLifecycleOwner) { _, bundle -> onLookupResult(bundle) }
    }

    override fun onStart() {
        super.onStart()
        quoteUpdates.add(
            EventBusHolder.listen(QuotesUpdatedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { showSymbols() }
        )
        // Draws once right away, because no quote event may arrive for a while.
        showSymbols()
        ApiAccess.marketData.subscribe(WatchlistRepository.instance.getSelectedWatchlist().symbols)
    }

    override fun onStop() {
        // clear, unlike dispose, leaves the CompositeDisposable usable, so the next onStart can
        // add a new subscription to it.
        quoteUpdates.clear()
        super.onStop()
    }

    /**
     * With no account, profile or limit value the cap is Int.MAX_VALUE, which the title then shows
     * and the lookup gets as maxSymbols.
     */
    private fun limit() = ApiAccess.accountManager.currentAccount?.userProfile?.maxWatchlistSymbols ?: Int.MAX_VALUE

    private fun showSymbols() {
        val watchlist = WatchlistRepository.instance.getSelectedWatchlist()
        val symbols = watchlist.symbols
        requireView().findViewById<TextView>(R.id.txtWatchlistName).text =
            getString(R.string.watchlist_title, watchlist.name, symbols.size, limit())
        // A symbol with no quote yet shows an empty price. A null exchange or description is
        // dropped together with its separator, so a symbol with no description shows only its
        // exchange.
        adapter.submit(symbols.map { symbol ->
            val price = ApiAccess.marketData.quote(symbol)?.let { NumberFormatter.formatDecimal(it.price, symbol.info.precision, symbol.info.precision) }.orEmpty()
            "${symbol.name}  $price" to listOfNotNull(symbol.info.tradingExchange, symbol.info.description).joinToString(" · ")
        })
        requireView().findViewById<View>(R.id.placeholder).isVisible = symbols.isEmpty()
    }

    private fun openLookup() {
        val symbols = WatchlistRepository.instance.getSelectedWatchlist().symbols
        // Symbols with a null symbolId are left out of the ids passed on.
        LookupFragment.newInstance(
            LookupType.EDIT, sections = LookupSection.values().toList(), symbolIDs = symbols.mapNotNull { it.symbolId },
            maxSymbols = limit(), withContextMenu = true
        ).show(childFragmentManager, "lookup")
    }

    /** An add puts the symbol in the watchlist the user picks, a removal takes it out; each shows its status. */
    private fun onLookupResult(bundle: Bundle) {
        // An add id takes precedence over a removal id. The toggle runs only when it moves the
        // symbol the requested way: adding to a watchlist that already holds it gives true !=
        // true, which is false, so nothing changes, and a removal from a watchlist without the
        // symbol is skipped the same way.
        val added = LookupFragment.getAddSymbolId(bundle)
        (added ?: LookupFragment.getRemoveSymbolId(bundle))?.withSymbol { symbol ->
            WatchlistSelection.select(WatchlistRepository.instance.getWatchlists()) { watchlist ->
                if (watchlist.containsSymbol(symbol) != (added != null)) ViewStack.instance.showStatus(watchlist.toggleSymbol(symbol))
            }
        }
        // Redraws whether or not anything changed.
        showSymbols()
    }
}
