package com.lorrerel.profinanceapi.model.events

import com.lorrerel.profinanceapi.enums.OrderStatus
import com.lorrerel.profinanceapi.model.entities.Order
import java.math.BigDecimal

/** The server changed the orders, trades, positions or cash of [accountId] (the session cache has them). */
class TradeUpdateEvent(val accountId: Int)

/**
 * The server's answer to an order request: [accepted], or refused for [reason] (null when no answer
 * came); the margin the order needs and the account's cash; a placed order's [status] as the server took it.
 */
class OrderResponseEvent(
    val order: Order,
    val accepted: Boolean,
    val reason: String?,
    val margin: BigDecimal?,
    val cash: BigDecimal?,
    val status: OrderStatus? = null,
)
