/*
 * Names the order ticket's fields and turns each into a cell for an order. create first derives a
 * price (the order's own if positive, else the instrument's last price), a value of price times
 * quantity, and the account's cash from the session cache. It then picks the text for the field,
 * and the enum's title is built from the constant name.
 */
package com.lorrerel.core.ui.precision

import android.graphics.Color
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.models.enums.AmountType
import com.lorrerel.utils.TradeLabels
import com.lorrerel.utils.extension.toLocalString
import java.math.BigDecimal

/** The fields the order ticket's details and summary list. */
enum class OrderField {
    ASSET_AVAILABLE_QTY, AVAILABLE_QUANTITY, AVAILABLE_QTY, AVAILABLE_CASH, QUANTITY, CASH, EXCHANGE, PRICE, LEVERAGE,
    REQUIRED_MARGIN, MARGIN_RETURNED, POTENTIAL_GAIN, POTENTIAL_LOSS, COST, FEES, TOTAL_COST, SIDE, TYPE, EST_AVAILABLE_CASH;

    /**
     * Lowercased, with spaces and a capital first letter: REQUIRED_MARGIN reads "Required margin".
     */
    val title: String
        get() = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
}

/** What the ticket knows besides the order: the margin the server asked for it. */
class OrderFlags(val margin: BigDecimal?)

/**
 * The cells of the order ticket: each field's value for an order (null where the order has none:
 * no cash for a quantity order, no margin before the server's check).
 */
class OrderFieldInfoMaker {
    fun create(field: OrderField, order: Order, flags: OrderFlags? = null): CellValue? {
        val price = order.price()?.takeIf { it.signum() > 0 } ?: order.instrument()?.lastPrice
        // A missing quantity counts as zero, so the value is then zero rather than null; it is
        // null only when no price is known.
        val value = price?.multiply(order.quantity() ?: BigDecimal.ZERO)
        val cash = ApiAccess.session.cache.accountStates[order.accountId]?.cash
        // Fields without a branch below, such as the available quantities, margin returned and
        // potential gain or loss, always give null.
        val text: String? = when (field) {
            OrderField.QUANTITY -> order.quantity()?.toLocalString()
            OrderField.CASH -> order.cashValue()?.takeIf { order.amountType() == AmountType.CASH }?.toLocalString()
            OrderField.EXCHANGE -> order.instrument()?.route?.routeName
            OrderField.PRICE -> price?.toLocalString()
            OrderField.LEVERAGE -> order.leverage.toString()
            OrderField.REQUIRED_MARGIN -> flags?.margin?.toLocalString()
            OrderField.COST, OrderField.TOTAL_COST -> value?.toLocalString()
            OrderField.FEES -> BigDecimal.ZERO.toLocalString()
            OrderField.SIDE -> TradeLabels.getLabels().getSideLabel(order.side())
            OrderField.TYPE -> TradeLabels.getLabels().getOrderTypeLabel(order.orderType(), false)
            OrderField.AVAILABLE_CASH -> cash?.toLocalString()
            // Selling adds the value to cash and buying subtracts it: cash 1000 with price 20 and
            // quantity 5 leaves 900 after a buy and 1100 after a sell.
            OrderField.EST_AVAILABLE_CASH -> cash?.let { c -> value?.let { v -> (if (order.isSell) c.add(v) else c.subtract(v)).toLocalString() } }
            else -> null
        }
        return text?.let { CellValue(it, color = Color.BLACK, title = field.title) }
    }
}
