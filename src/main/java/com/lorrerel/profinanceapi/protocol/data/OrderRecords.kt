/*
 * OrderRecord and PositionRecord are the wire forms of orders and positions. OrderRecord.of
 * flattens a model Order for sending, while toOrder and toPosition rebuild model objects from what
 * the server sent, attaching the cached Instrument the caller looked up. Every field has a
 * default, so any of them may be missing from a message. toOrder replaces missing values with zero
 * or a neutral enum value, so the model never sees null there.
 */
package com.lorrerel.profinanceapi.protocol.data

import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.enums.OrderStatus
import com.lorrerel.profinanceapi.enums.ProductType
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.entities.Position
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.models.enums.AmountType
import java.math.BigDecimal

/** An order on the wire, both ways: what the client places or changes, and what the server keeps. */
class OrderRecord(
    val orderId: Long = 0,
    val clientOrderId: String? = null,
    val accountId: Int = 0,
    val symbol: String? = null,
    val side: Int = 0,
    val orderType: Int = 0,
    val quantity: BigDecimal? = null,
    val price: BigDecimal? = null,
    val stopPrice: BigDecimal? = null,
    val validity: Int = 0,
    val amountType: AmountType? = null,
    val cashValue: BigDecimal? = null,
    val leverage: Int = 1,
    val productType: ProductType? = null,
    val source: OrderSource? = null,
    val status: OrderStatus? = null,
) {
    /** The order this record describes, on [instrument] (null when the session doesn't know the symbol). */
    fun toOrder(instrument: Instrument?): Order = Order(symbol).also {
        it.setOrderId(orderId)
        it.setClientOrderId(clientOrderId)
        it.setAccountId(accountId)
        it.setInstrument(instrument)
        it.setSide(side)
        it.setOrderType(orderType)
        // Missing quantity, price and stop price become zero rather than null; the wire's
        // stopPrice becomes the order's trigger price.
        it.setQuantity(quantity ?: BigDecimal.ZERO)
        it.setPrice(price ?: BigDecimal.ZERO)
        it.setTriggerPrice(stopPrice ?: BigDecimal.ZERO)
        it.setValidity(validity)
        // Missing amount type, product type and status fall back to QUANTITY, GENERAL and
        // STATUS_NONE; cashValue and source stay null when not sent.
        it.setAmountType(amountType ?: AmountType.QUANTITY)
        it.setCashValue(cashValue)
        // Leverage travels as an Int and is narrowed to the Short the model holds.
        it.setLeverage(leverage.toShort())
        it.setProductType(productType ?: ProductType.GENERAL)
        it.setSource(source)
        it.setStatus(status ?: OrderStatus.STATUS_NONE)
    }

    companion object {
        /**
         * The inverse of toOrder: validity and leverage are widened to Int, and the trigger price
         * goes out as stopPrice.
         */
        fun of(order: Order) = OrderRecord(
            order.orderId, order.clientOrderId(), order.accountId, order.symbolName(), order.side, order.orderType,
            order.quantity, order.price, order.triggerPrice(), order.validity.toInt(), order.amountType(), order.cashValue(),
            order.leverage.toInt(), order.productType(), order.source, order.status,
        )
    }
}

/** A position as the server sends it. */
class PositionRecord(
    val positionId: Long = 0,
    val accountId: Int = 0,
    val symbol: String = "",
    val side: Int = 0,
    val quantity: BigDecimal = BigDecimal.ZERO,
    val openPrice: BigDecimal = BigDecimal.ZERO,
    val currentPrice: BigDecimal = BigDecimal.ZERO,
) {
    /**
     * Copies every field as sent: side stays a code, and quantity is not negated by side as in the
     * balance OrdersService builds.
     */
    fun toPosition(instrument: Instrument?) = Position().also {
        it.id = positionId
        it.accountId = accountId
        it.symbol = symbol
        it.instrument = instrument
        it.side = side
        it.quantity = quantity
        it.openPrice = openPrice
        it.currentPrice = currentPrice
    }
}
