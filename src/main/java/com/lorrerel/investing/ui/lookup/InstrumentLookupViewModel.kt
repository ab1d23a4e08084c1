/*
 * Keeps the lookup's state and publishes it through LiveData, whose values it sets directly, so
 * its methods must be called on the main thread. setup must run first; after that, every change of
 * text, exchanges or tab runs search again. With text, a search asks the market data search and
 * posts the answer to the main thread; with empty text, it shows the caller's cached symbols at
 * once. Either way, show stores the instruments and publish turns them into items. Between resume
 * and pause each quote update event republishes the items, and taps go through onTap, which
 * updates the listed set.
 */
package com.lorrerel.investing.ui.lookup

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.investing.ui.lookup.model.LookupItem
import com.lorrerel.investing.ui.lookup.model.SwipeItem
import com.lorrerel.investing.ui.lookup.model.localisation.LookupLocalisation
import com.lorrerel.investing.ui.lookup.model.params.LookupSection
import com.lorrerel.investing.ui.lookup.model.params.LookupType
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.profinanceapi.enums.AssetClass
import com.lorrerel.profinanceapi.model.events.QuotesUpdatedEvent
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.utils.NumberFormatter
import com.lorrerel.utils.settings.TabItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The instrument lookup: the typed text is searched at the server, narrowed by the selected tab's
 * asset classes (and the caller's allowed ones) and the picked exchanges; the results show with
 * their latest prices while the lookup is resumed. With no text the caller's own symbols show.
 * What a tap on a result does follows the LookupType; the results go to the caller through the
 * open item, add, remove and confirm values.
 */
class InstrumentLookupViewModel {
    private val filterVisibility = MutableLiveData(false)
    private val loading = MutableLiveData(false)
    private val tabs = MutableLiveData<List<TabItem>>(emptyList())
    private val openItem = MutableLiveData<Pair<SwipeItem, SymbolId>?>()
    private val addSymbol = MutableLiveData<SymbolId>()
    private val removeSymbol = MutableLiveData<SymbolId>()
    private val confirmSymbol = MutableLiveData<SymbolId?>()
    private val items = MutableLiveData<List<LookupItem>>()

    /**
     * Search answers are posted through it so that LiveData is only set on the main thread.
     */
    private val mainThread = Handler(Looper.getMainLooper())
    /**
     * Holds the quote-event subscription; clear cancels it but leaves the container usable for the
     * next resume.
     */
    private val quoteUpdates = CompositeDisposable()
    private var type = LookupType.SELECT
    private var sections = listOf(LookupSection.ALL)
    private var section = LookupSection.ALL
    /** The caller's symbols: the results it holds. */
    private val listed = LinkedHashSet<SymbolId>()
    /**
     * Filters server results only; the caller's symbols shown for empty text are not checked
     * against it.
     */
    private var hidden = emptySet<SymbolId>()
    private var maxSymbols = Int.MAX_VALUE
    private var allowTypes = emptySet<AssetClass>()
    private var exchanges = emptyList<String>()
    private var query = ""
    private var found = emptyList<Instrument>()
    /** Counts the searches: only the answer to the latest one is shown. */
    private var searches = 0

    fun getFilterVisibility(): LiveData<Boolean> = filterVisibility
    fun getLoading(): LiveData<Boolean> = loading
    fun getTabs(): LiveData<List<TabItem>> = tabs
    fun getOpenItem(): LiveData<Pair<SwipeItem, SymbolId>?> = openItem
    fun getAddSymbol(): LiveData<SymbolId> = addSymbol
    fun getRemoveSymbol(): LiveData<SymbolId> = removeSymbol
    fun getConfirmSymbol(): LiveData<SymbolId?> = confirmSymbol
    fun getItems(): LiveData<List<LookupItem>> = items

    /**
     * The tab id is the section's position, which matches the ids setup gives the tabs and the
     * index setSelectedSection takes.
     */
    fun getSelectedTab(): TabItem = TabItem(sections.indexOf(section), StringResources.instance.getString(section.title))

    fun getSelectedExchanges(): List<String> = exchanges

    /**
     * The lookup's arguments: no sections means all; no allowed asset classes means any. The
     * filter shows when the session's instruments name their exchanges.
     */
    fun setup(type: LookupType, sections: Array<LookupSection>, symbols: Array<SymbolId>, hideSymbols: Array<SymbolId>,
              maxSymbols: Int, localisation: LookupLocalisation, allowTypes: Set<AssetClass>) {
        this.type = type
        this.sections = sections.toList().ifEmpty { listOf(LookupSection.ALL) }
        section = this.sections.first()
        // The caller's symbols replace those of any earlier setup; the LinkedHashSet keeps their
        // order and drops repeats.
        listed.clear()
        listed.addAll(symbols)
        hidden = hideSymbols.toSet()
        this.maxSymbols = maxSymbols
        this.allowTypes = allowTypes
        tabs.value = this.sections.mapIndexed { index, it -> TabItem(index, StringResources.instance.getString(it.title)) }
        filterVisibility.value = ApiAccess.session.exchanges.names.isNotEmpty()
        search()
    }

    fun updateSearch(text: String) {
        // Text of only spaces becomes empty and shows the caller's symbols.
        query = text.trim()
        search()
    }

    fun setExchanges(exchanges: List<String>) {
        this.exchanges = exchanges
        search()
    }

    fun setSelectedSection(index: Int) {
        // An index outside the sections changes nothing and starts no search.
        section = sections.getOrNull(index) ?: return
        search()
    }

    fun selectTab(tab: TabItem) = setSelectedSection(tab.id)

    /** A caller's action on a result: the lookup closes and sends both. */
    fun onItemClick(swipeItem: SwipeItem, symbolId: SymbolId) {
        onClose()
        openItem.value = swipeItem to symbolId
    }

    /** The lookup is closing: no more price updates. */
    fun onClose() = pause()

    fun pause() = quoteUpdates.clear()

    fun resume() {
        quoteUpdates.clear()
        quoteUpdates.add(
            EventBusHolder.listen(QuotesUpdatedEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe { publish() }
        )
        publish()
    }

    private fun search() {
        val search = ++searches
        // An empty allowed set allows every class. For example, the EQUITIES tab with only FOREX
        // allowed leaves no class, so typed text gives an empty list without a request.
        val classes = section.assetClasses.intersect(allowTypes.ifEmpty { AssetClass.values().toSet() })
        if (query.isEmpty() || classes.isEmpty()) {
            loading.value = false
            // Symbols the instrument cache cannot find are left out.
            show(if (query.isEmpty()) listed.mapNotNull { ApiAccess.session.instrumentCache.find(it) } else emptyList())
            return
        }
        loading.value = true
        ApiAccess.marketData.search(query, exchanges, classes, SEARCH_LIMIT) { result ->
            mainThread.post {
                // For example, typing ap then app starts searches 1 and 2, and a late answer to 1
                // is dropped. A later search that makes no request also advances the counter, so a
                // pending answer cannot replace its list.
                if (search == searches) {
                    loading.value = false
                    // A null result counts as empty; results with no symbol or a hidden symbol are
                    // dropped.
                    show(result.orEmpty().filter { it.symbolId != null && it.symbolId !in hidden })
                }
            }
        }
    }

    private fun show(instruments: List<Instrument>) {
        found = instruments
        ApiAccess.marketData.subscribe(instruments)
        publish()
    }

    private fun publish() {
        // Rebuilt in full from found on every call. The description joins whichever of trading
        // exchange and description exist with a middle dot, the price stays empty until a quote
        // exists, and isAdded reads listed at this moment.
        items.value = found.mapNotNull { instrument ->
            val symbolId = instrument.symbolId ?: return@mapNotNull null
            val quote = ApiAccess.marketData.quote(instrument)
            LookupItem(
                symbolId, instrument.name,
                listOfNotNull(instrument.info.tradingExchange, instrument.info.description).joinToString(" · "),
                quote?.let { NumberFormatter.formatDecimal(it.price, instrument.info.precision, instrument.info.precision) }.orEmpty(),
                symbolId in listed,
            ) { onTap(symbolId) }
        }
    }

    /** SELECT: confirms the instrument. EDIT: removes a listed one, else adds it (listed while under the limit). */
    private fun onTap(symbolId: SymbolId) {
        when {
            type == LookupType.SELECT -> confirmSymbol.value = symbolId
            listed.remove(symbolId) -> removeSymbol.value = symbolId
            else -> {
                // For example, with maxSymbols 3 and three symbols listed, the symbol is still
                // sent through addSymbol but listed stays at three, so its item is not marked as
                // added.
                if (listed.size < maxSymbols) listed.add(symbolId)
                addSymbol.value = symbolId
            }
        }
        publish()
    }

    private companion object {
        const val SEARCH_LIMIT = 50
    }
}
