/*
 * Small value holders that Instrument builds for the order entry. PriceTable works out its
 * leverage levels once, when it is built, from the margin rate. InstrumentQuote gives the same
 * last price on both sides. AccountDetails looks up the account's currency in the session cache
 * each time it is asked, with a fixed two decimals.
 */
package com.lorrerel.profinanceapi.model.trading

import java.math.BigDecimal
import java.math.RoundingMode

// An instrument's rules as the order entry reads them (Instrument.priceTables, tradingRules, quote).

/** A leverage an order may take. */
class LeverageLevel(private val value: Short) {
    fun value(): Short = value
}

/** The leverage levels of one product type: 1 up to what the margin rate allows (1 / rate). */
class PriceTable(marginRate: BigDecimal) {
    /**
     * The list is built once here. A margin rate of 0.05 gives levels 1 to 20.
     */
    private val levels: List<LeverageLevel> = (1..maxLeverage(marginRate)).map { LeverageLevel(it.toShort()) }

    fun leverageLevels(): List<LeverageLevel> = levels

    fun leverages(): List<LeverageLevel> = levels

    /**
     * Rounds down and clamps to 1..100: a rate of 0.3 gives 3.33, so 3; a rate of 0.001 gives
     * 1000, capped at 100; a rate of 2 gives 0, raised to 1. A zero or negative rate gives 1.
     */
    private fun maxLeverage(rate: BigDecimal): Int =
        if (rate.signum() <= 0) 1 else BigDecimal.ONE.divide(rate, 0, RoundingMode.DOWN).toInt().coerceIn(1, 100)
}

/** The validities (time in force codes) each order type may take. */
class TradingRules(private val validities: Map<Int, Map<Int, Boolean>>) {
    fun allowedValidities(): Map<Int, Map<Int, Boolean>> = validities
}

/** The step of the margin (leverage) picker. */
class MarginSettings(private val step: Double) {
    fun marginStep(): Double = step
}

/** The prices to buy (ask) and to sell (bid) at, as text; null when the instrument has no price yet. */
class InstrumentQuote(private val last: BigDecimal?, private val lotSize: BigDecimal) {
    /**
     * Both sides return the same last price, whatever the account; both are null before any price
     * arrives.
     */
    fun bid(account: Account?): String? = last?.toPlainString()

    fun ask(account: Account?): String? = last?.toPlainString()

    fun lotSize(): BigDecimal = lotSize
}

/** An account's market settings and what its order summaries show. */
class AccountDetails(private val accountId: Int) {
    /**
     * Falls back to "USD" when the cache holds no state for the account; decimals are always 2.
     */
    fun marketSettings(): MarketSettings = MarketSettings(
        com.lorrerel.profinanceapi.ApiAccess.session.cache.accountStates[accountId]?.currency ?: "USD", 2
    )

    /** The summary shows the cash the account would have left after the order. */
    fun isEstimatedCashEnabled(): Boolean = true
}

class MarketSettings(private val currency: String, private val decimals: Int) {
    fun currency(): String = currency

    fun decimals(): Int = decimals
}
