/*
 * Holds what the server sends over a session in concurrent maps: records by message code and then
 * by id, plus the accounts' orders, trades, positions, balances and cash. Both keep overloads go
 * through recordsOf, which makes a code's map on first use, so the code31 and code41 views read
 * the same map that keep writes. The instruments view only reads the InstrumentCache passed in.
 * clear empties every map here at once, but the instruments stay in that cache.
 */
package com.lorrerel.profinanceapi.app.session

import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.entities.Position
import com.lorrerel.profinanceapi.model.entities.PositionBalanceEntry
import com.lorrerel.profinanceapi.model.entities.Trade
import com.lorrerel.profinanceapi.model.ids.PositionBalanceId
import com.lorrerel.profinanceapi.model.trading.Instrument
import java.math.BigDecimal
import com.lorrerel.profinanceapi.network.messages.RecordMessage
import java.util.concurrent.ConcurrentHashMap

/**
 * What the session keeps from the server that no job reads field by field yet: each record by its
 * message code and id (a later one with the same id replaces it). Also reaches the instruments.
 */
class SessionCache(private val instrumentCache: InstrumentCache) {
    /**
     * The outer key is the message code and the inner key the record id; both levels are
     * concurrent maps, so the connection's thread can write while others read.
     */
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

    // The accounts' trading state the server sends (code 2102): orders and positions by id, the
    // trades of the fills, each instrument's position balance, and each account's cash.
    val orders: MutableMap<Long, Order> = ConcurrentHashMap()
    val trades: MutableMap<Long, Trade> = ConcurrentHashMap()
    val positions: MutableMap<Long, Position> = ConcurrentHashMap()
    val positionBalances: MutableMap<PositionBalanceId, PositionBalanceEntry> = ConcurrentHashMap()
    val accountStates: MutableMap<Int, AccountState> = ConcurrentHashMap()

    /**
     * The instruments are left alone, since they live in InstrumentCache and not in this class.
     */
    fun clear() {
        records.clear()
        orders.clear()
        trades.clear()
        positions.clear()
        positionBalances.clear()
        accountStates.clear()
    }
}

/** An account's cash as the server last sent it. */
class AccountState(val accountId: Int, val cash: BigDecimal, val currency: String)
