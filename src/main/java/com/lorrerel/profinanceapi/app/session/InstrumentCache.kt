package com.lorrerel.profinanceapi.app.session

import com.lorrerel.profinanceapi.model.trading.Instrument
import java.util.concurrent.ConcurrentHashMap

/** The instruments the server sent this session, by their InstrumentKey cache key. */
class InstrumentCache {
    val instruments: MutableMap<String, Instrument> = ConcurrentHashMap()
}
