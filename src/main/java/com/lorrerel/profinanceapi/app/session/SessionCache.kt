package com.lorrerel.profinanceapi.app.session

import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.network.messages.RecordMessage
import java.util.concurrent.ConcurrentHashMap

/**
 * What the session keeps from the server that no job reads field by field yet: each record by its
 * message code and id (a later one with the same id replaces it). Also reaches the instruments.
 */
class SessionCache(private val instrumentCache: InstrumentCache) {
    private val records = ConcurrentHashMap<Int, MutableMap<Long, Any>>()

    val instruments: Map<String, Instrument>
        get() = instrumentCache.instruments

    val code31Messages: MutableMap<Long, Any>
        get() = recordsOf(31)

    val code41Messages: MutableMap<Long, Any>
        get() = recordsOf(41)

    fun recordsOf(code: Int): MutableMap<Long, Any> = records.getOrPut(code) { ConcurrentHashMap() }

    fun keep(message: RecordMessage) {
        recordsOf(message.code)[message.id] = message
    }

    fun keep(code: Int, id: Long, record: Any) {
        recordsOf(code)[id] = record
    }

    fun clear() = records.clear()
}
