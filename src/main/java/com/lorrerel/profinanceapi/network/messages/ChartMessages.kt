package com.lorrerel.profinanceapi.network.messages

import com.lorrerel.profinanceapi.enums.StatusCode

/** One bar of a history: its start (epoch ms), its prices and the volume traded in it. */
class BarRecord(
    val time: Long = 0,
    val open: Double = 0.0,
    val high: Double = 0.0,
    val low: Double = 0.0,
    val close: Double = 0.0,
    val volume: Double = 0.0,
)

/**
 * Code 70: the answer to a history request (protocol.messages.HistoryRequest): the [bars], oldest
 * first; or a refusal with the [reason].
 */
class HistoryMessage(
    val status: StatusCode = StatusCode.STATUS_FAILED,
    val reason: String? = null,
    val bars: List<BarRecord> = emptyList(),
) : Message(70)

/**
 * Code 71: the last price of a symbol the client subscribed to (QuoteRequest), traded at [time]
 * (epoch ms), with the [volume] traded since the one before.
 */
class QuoteMessage(
    val symbol: String = "",
    val route: Int = 0,
    val price: Double = 0.0,
    val volume: Double = 0.0,
    val time: Long = 0,
) : Message(71)
