package com.lorrerel.profinanceapi.network.messages

/**
 * Code 2201: the option chain of the underlying [symbol] on [route] (OptionChainRequest), priced
 * at its last [price] with the yearly interest [rate].
 */
class Code2201Message(
    val symbol: String = "",
    val route: Int = 0,
    val price: Double = 0.0,
    val rate: Double = 0.0,
    val options: List<OptionRecord> = emptyList(),
) : Message(2201)

/**
 * One option of a chain: a call or put on [strike] that expires in [days], its yearly
 * [volatility], the units of one contract and its Black–Scholes [price] per unit.
 */
class OptionRecord(
    val name: String = "",
    val call: Boolean = true,
    val strike: Double = 0.0,
    val days: Int = 0,
    val volatility: Double = 0.0,
    val contractSize: Int = 1,
    val price: Double = 0.0,
)
