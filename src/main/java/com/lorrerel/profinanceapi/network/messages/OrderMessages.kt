/*
 * Inbound payloads for orders and trading state, each with its message code. Code 2101 answers a
 * single request; codes 2102 and 2103 push account and market changes. A MarketRecord carries one
 * instrument's market values under its symbol key.
 */
package com.lorrerel.profinanceapi.network.messages

import com.lorrerel.profinanceapi.enums.OrderStatus
import com.lorrerel.profinanceapi.enums.StatusCode
import com.lorrerel.profinanceapi.protocol.data.OrderRecord
import com.lorrerel.profinanceapi.protocol.data.PositionRecord
import java.math.BigDecimal

// The answers to the order requests and the trading state (orders.OrdersService reads them).

/**
 * Code 2101: the answer to a place, modify, check or margin request: accepted (a placed order's
 * new id and [orderStatus]: filled, or accepted and working) or refused with the reason; the margin
 * the order needs at [price] and the account's cash.
 */
class Code2101Message(
    val status: StatusCode = StatusCode.STATUS_FAILED,
    val reason: String? = null,
    val orderId: Long = 0,
    val margin: BigDecimal? = null,
    val price: BigDecimal? = null,
    val cash: BigDecimal? = null,
    val orderStatus: OrderStatus? = null,
) : Message(2101)

/** Code 2102: an account's cash with its orders and positions that changed (a closed position has quantity 0). */
class Code2102Message(
    val accountId: Int = 0,
    val cash: BigDecimal = BigDecimal.ZERO,
    val orders: List<OrderRecord> = emptyList(),
    val positions: List<PositionRecord> = emptyList(),
) : Message(2102)

/** Code 2103: the instruments' last prices and order rules, by symbol. */
class Code2103Message(val instruments: Map<String, MarketRecord> = emptyMap()) : Message(2103)

/**
 * The fields match the arguments of Instrument.setMarket. The default marginRate of 1 yields a
 * single leverage level in PriceTable, and a zero last price is a number, not a missing one.
 */
class MarketRecord(
    val last: BigDecimal = BigDecimal.ZERO,
    val marginRate: BigDecimal = BigDecimal.ONE,
    val minQuantity: BigDecimal = BigDecimal.ONE,
    val quantityStep: BigDecimal = BigDecimal.ONE,
    val currency: String = "",
)
