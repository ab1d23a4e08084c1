/*
 * Read-only value classes for holdings, dividends and IPOs. Dividend and IpoInfo keep only a
 * symbol and find their Instrument in the session's instrument cache each time it is read, so the
 * result follows the cache as it fills.
 */
package com.lorrerel.profinanceapi.model.entities

import com.lorrerel.profinanceapi.model.ids.PositionBalanceId
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.profinanceapi.model.trading.Instrument
import java.io.Serializable
import java.math.BigDecimal
import java.util.Date

// What market info shows besides orders, trades and positions: an account's holdings (assets and
// the balance of its positions per instrument), dividends and IPOs.

/** A holding of an account: the quantity of an instrument at the start of the day and its value now. */
class Asset(val name: String, val instrument: Instrument?, val quantity: BigDecimal, val value: BigDecimal)

/** The net of one account's positions in one instrument. */
class Balance(
    val id: PositionBalanceId,
    val instrument: Instrument?,
    val netQuantity: BigDecimal,
    val averagePrice: BigDecimal,
    val grossProfit: BigDecimal,
)

/** The balances of one instrument's positions, per account. */
class PositionBalanceEntry(private val balances: Map<Int, Balance>) {
    /**
     * Keyed by account id; a null account, or one with no positions in this instrument, gives
     * null.
     */
    fun getBalance(account: Account?): Balance? = account?.let { balances[it.id] }
}

/** A dividend of an instrument: per share, with its ex-dividend and payment dates. */
class Dividend(val symbol: String, val perShare: BigDecimal, val exDivDate: Date?, val paymentDate: Date?) : Serializable {
    /**
     * A getter with no backing field, so serializing a Dividend leaves the instrument out; the
     * search is linear over the cache and takes the first instrument with this name, whatever its
     * route.
     */
    val instrument: Instrument?
        get() = com.lorrerel.profinanceapi.ApiAccess.session.cache.instruments.values.firstOrNull { it.name == symbol }
}

/** An IPO: its offer range and date, and once listed its initial and last price. */
class IpoInfo(
    val symbol: String,
    val minPrice: BigDecimal?,
    val maxPrice: BigDecimal?,
    val offerDate: Date?,
    val initialPrice: BigDecimal?,
    val lastPrice: BigDecimal?,
) : Serializable {
    /** The instrument once it trades; null before. */
    val tradableInstrument: Instrument?
        get() = instrument?.takeIf { it.lastPrice != null }

    /**
     * Same lookup as Dividend's: null until an instrument with this name is cached.
     */
    val instrument: Instrument?
        get() = com.lorrerel.profinanceapi.ApiAccess.session.cache.instruments.values.firstOrNull { it.name == symbol }
}
