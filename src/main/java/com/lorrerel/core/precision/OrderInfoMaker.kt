/*
 * Turns an order into display cells column by column. makeCell picks the text from the order, the
 * instrument source or the shared trade labels, and drops the cell when that text is blank. It
 * then resolves the colour and the column's title from app resources. The maker keeps no state
 * beyond the source and the colouring switch, so one instance can serve many orders.
 */
package com.lorrerel.core.precision

import androidx.core.content.ContextCompat
import com.lorrerel.MainApp
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.model.order.data.source.OrderInfoSource
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.profinanceapi.enums.OrderStatus
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.TradeLabels
import java.math.BigDecimal
import java.text.DateFormat

/**
 * Makes an order's cells, one per [OrderColumn]: the text, the column's title and id, and a
 * colour. With [colored] the execution type shows filled orders in the positive and refused ones
 * in the negative colour; every other cell has the primary text colour.
 */
class OrderInfoMaker(private val source: OrderInfoSource, private val colored: Boolean) {

    /** The cell of [column] for [order]; null where the order has nothing to show there. */
    fun makeCell(column: OrderColumn, order: Order): CellValue? {
        val text = when (column) {
            // The instrument's name comes first; without an instrument, the tradable id follows a
            // hash sign.
            OrderColumn.FULL_SYMBOL_NAME -> source.instrument(order)?.name ?: "#${order.symbolId?.tradableId}"
            OrderColumn.DESCRIPTION -> source.instrument(order)?.info?.description
            // listOfNotNull drops a null currency, so quantity 10.5 with currency USD reads "10.5
            // USD", and with no currency just "10.5"; toPlainString keeps large values out of
            // exponent form.
            OrderColumn.AUTO_INVEST_QUANTITY -> listOfNotNull(order.quantity.toPlainString(), order.currency).joinToString(" ")
            // A zero price gives null, which makeCell turns into no cell at all.
            OrderColumn.PRICE -> order.price.takeIf { it.signum() != 0 }?.let(BigDecimal::toPlainString)
            OrderColumn.EXEC_TYPE -> statusText(order.status)
            // Short date and time in the device's default locale; a null time gives no cell.
            OrderColumn.CREATE_TIME -> order.createTime?.let { DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(it) }
            OrderColumn.ORDER_ID -> order.orderId.toString()
            OrderColumn.REJECTION_REASON -> order.rejectionReason
            OrderColumn.SIDE -> TradeLabels.getLabels().getSideLabel(order.side)
            OrderColumn.ORDER_TYPE -> TradeLabels.getLabels().getOrderTypeLabel(order.orderType, false)
            OrderColumn.QUANTITY -> order.quantity.toPlainString()
            OrderColumn.STATUS -> TradeLabels.getLabels().getOrderStatusLabel(order.status)
            OrderColumn.TIME_IN_FORCE -> TradeLabels.getLabels().getTimeInForceLabel(order.validity.toInt())
            OrderColumn.SOURCE -> order.source?.let { TradeLabels.getLabels().getPanelIdLabel(it) }
            OrderColumn.SIDE_QUANTITY -> TradeLabels.getLabels().getSideLabel(order.side) + " " + order.quantity.toPlainString()
        }
        // Null, empty or whitespace-only text means the order has nothing for this column, so the
        // caller gets null rather than an empty cell.
        if (text.isNullOrBlank()) return null
        val color = when {
            // This branch matches every column but EXEC_TYPE, and EXEC_TYPE too when colouring is
            // off.
            column != OrderColumn.EXEC_TYPE || !colored -> R.color.text_primary
            order.status == OrderStatus.STATUS_FILLED -> R.color.number_positive
            order.status == OrderStatus.STATUS_REFUSED -> R.color.number_negative
            else -> R.color.text_primary
        }
        return CellValue(text, column.keyResId, ContextCompat.getColor(MainApp.appContext, color),
            StringResources.instance.getString(column.strResId))
    }

    /**
     * Other statuses are built from the enum name. The part before the first underscore is
     * dropped, and the rest is lowercased, with spaces and a capital first letter, so ABC_DEF_GHI
     * reads "Def ghi"; a name with no underscore, such as ABC, is kept whole and reads "Abc".
     */
    private fun statusText(status: OrderStatus): String = when (status) {
        OrderStatus.STATUS_FILLED -> StringResources.instance.getString(R.string.order_status_filled)
        OrderStatus.STATUS_REFUSED -> StringResources.instance.getString(R.string.order_status_rejected)
        else -> status.name.substringAfter('_').replace('_', ' ').lowercase().replaceFirstChar { it.uppercase() }
    }
}
