package com.lorrerel.profinanceapi.model.trading

import java.math.BigDecimal

/**
 * A what-if position of the option master, not sent to the server: [quantity] of [symbol] bought
 * (side 0) or sold (side 1) at [openPrice] on [account], priced with [volatility] and
 * [interestRate] (yearly fractions); its values are divided by [valueDivider].
 */
class PaperPosition(
    val symbol: Instrument?,
    val quantity: BigDecimal,
    val side: Int,
    val openPrice: Double,
    val volatility: Double,
    val interestRate: Double,
    val account: Account?,
    val valueDivider: Double = 1.0,
)
