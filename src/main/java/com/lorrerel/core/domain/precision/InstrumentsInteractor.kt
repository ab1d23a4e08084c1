package com.lorrerel.core.domain.precision

import com.lorrerel.core.data.watchlist.WatchlistRepository
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.trading.Instrument

/** The session's instruments, as the screens pick them. */
class InstrumentsInteractor {
    /**
     * The instrument a screen opens on: the first symbol of the user's watchlist that the session
     * knows, else the session's first shown instrument (by name); null before any arrived.
     */
    fun currentInstrument(): Instrument? {
        val instruments = ApiAccess.session.cache.instruments
        return WatchlistRepository.instance.selectedWatchlist.defaultInstrumentIDs.firstNotNullOfOrNull { instruments[it] }
            ?: instruments.values.filter { !it.isHidden }.minByOrNull { it.name }
    }
}
