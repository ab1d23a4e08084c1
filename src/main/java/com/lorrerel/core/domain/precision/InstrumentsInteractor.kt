/*
 * Picks the instrument a screen or an order starts on from the session's instrument cache, falling
 * back one step at a time, and lists the visible instruments sorted by name.
 */
package com.lorrerel.core.domain.precision

import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.data.watchlist.WatchlistRepository
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.trading.Instrument

/** The session's instruments, as the screens pick them. */
class InstrumentsInteractor {
    /** The symbol MainRouter.openSymbol opened the chart on. */
    var chartSymbol: String? = null

    /**
     * The instrument a screen opens on: the symbol last opened ([chartSymbol]), else the first symbol
     * of the user's watchlist that the session knows, else the session's first shown instrument (by
     * name); null before any arrived.
     */
    fun currentInstrument(): Instrument? {
        val instruments = ApiAccess.session.cache.instruments
        // Watchlist ids are looked up directly in the cache map, so unlike find they may hit
        // hidden instruments; the first id the session knows wins.
        return find(chartSymbol) ?: WatchlistRepository.instance.selectedWatchlist.defaultInstrumentIDs.firstNotNullOfOrNull { instruments[it] }
            ?: instruments.values.filter { !it.isHidden }.minByOrNull { it.name }
    }

    /**
     * Built again from the cache on each call, with hidden instruments left out, so find and
     * current see only visible ones.
     */
    fun instruments(): List<Instrument> = ApiAccess.session.cache.instruments.values.filter { !it.isHidden }.sortedBy { it.name }

    fun find(symbol: String?): Instrument? = instruments().firstOrNull { it.name == symbol }

    /** The instrument an order starts on: the one last traded, else the first priced one. */
    fun current(): Instrument? = find(SettingsHolder.FeatureFlags.lastSymbol())
        ?: instruments().firstOrNull { it.lastPrice != null } ?: instruments().firstOrNull()
}
