/*
 * Both lookups scan every cached instrument. find returns the first match in the map's iteration
 * order. withTradableId gathers all matches into an insertion-ordered set, skipping instruments
 * without a symbol id. Exchanges recomputes its names on each read from non-hidden instruments,
 * dropping missing exchanges and duplicates.
 */
package com.lorrerel.profinanceapi.app.session

import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.profinanceapi.model.trading.Instrument
import java.util.concurrent.ConcurrentHashMap

/** The instruments the server sent this session, by their InstrumentKey cache key. */
class InstrumentCache {
    val instruments: MutableMap<String, Instrument> = ConcurrentHashMap()

    /** The instrument with [symbolId]; null when none has it. */
    fun find(symbolId: SymbolId): Instrument? = instruments.values.firstOrNull { it.symbolId == symbolId }

    /** The instruments of one tradable id, on any route. */
    fun withTradableId(tradableId: Long): Set<Instrument> =
        instruments.values.filterTo(LinkedHashSet()) { it.symbolId?.tradableId == tradableId }
}

/** The exchanges the session's visible instruments trade on, by name. */
class Exchanges(private val instrumentCache: InstrumentCache) {
    val names: List<String>
        get() = instrumentCache.instruments.values.filter { !it.isHidden }.mapNotNull { it.info.tradingExchange }.distinct()
}
