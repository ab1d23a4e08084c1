@file:JvmName("OrderExtensions")

package com.lorrerel.utils.extension

import com.lorrerel.MainApp
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.investing.dialogs.DialogManager
import com.lorrerel.profinanceapi.core.orders.OrderTypes
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.enums.ProductType
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.TradeLabels
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Date

// The order entry's rules of an instrument, its timing helpers and its sheets.

/** The order types the instrument takes (their labels, their ids). */
fun Instrument.availableOrderTypes(): Pair<List<String>, List<Int>> =
    OrderTypes.supportedTypes.map { TradeLabels.getLabels().getOrderTypeLabel(it, false) } to OrderTypes.supportedTypes

fun Instrument.symbolMenuItems(): Pair<List<String>, List<Int>> = availableOrderTypes()

/** The time in force codes the instrument takes for any order type (their labels, their codes). */
fun Instrument.timeInForceOptions(): Pair<List<String>, List<Int>> {
    val codes = tradingRules().allowedValidities().values.flatMap { rules -> rules.filterValues { it }.keys }.distinct().sorted()
    return codes.map { TradeLabels.getLabels().getTimeInForceLabel(it) } to codes
}

/** The price an order of [side] gets now: the ask for a buy, the bid for a sell. */
fun Instrument.currentPrice(account: Account?, side: Int): BigDecimal {
    val quote = quote()
    return (if (side == 1) quote.bid(account) else quote.ask(account))?.toBigDecimalOrNull() ?: BigDecimal.ZERO
}

/** The server executes every order type one way (mode 0): it sends no other modes. */
fun Instrument.isExecutionModeAllowed(orderType: Int, mode: Int): Boolean = mode == 0

fun Instrument.firstExecutionMode(orderType: Int): Int = 0

/** [type] when the instrument has a price table for it, else its first. */
fun Instrument.supportedProductType(type: ProductType, tradeMode: Int): ProductType =
    priceTables(tradeMode).keys.let { if (type in it) type else it.first() }

fun Instrument.resolveProductType(types: List<ProductType>, side: Int): ProductType =
    types.firstOrNull { it in priceTables(side).keys } ?: priceTables(side).keys.first()

/** Leverage applies where the product type's price table offers more than 1. */
fun Instrument.isLeverageAllowed(type: ProductType, tradeMode: Int): Boolean =
    (priceTables(tradeMode)[type]?.leverageLevels()?.size ?: 0) > 1

fun Instrument.isLeverageAvailable(type: ProductType, accountId: Int?): Boolean =
    (productSettings(accountId ?: -1)[type]?.leverages()?.size ?: 0) > 1

/** What is wrong with the order before it goes to the server; null when nothing is. */
fun Order.validationError(): String? = when {
    quantity == null || quantity.signum() <= 0 -> MainApp.appContext.getString(R.string.ticket_empty_quantity)
    !isMarket && (price == null || price.signum() <= 0) -> MainApp.appContext.getString(R.string.order_price)
    else -> null
}

/** The epoch milliseconds of the date. */
fun Date.toTimestamp(): Long = time

/** The number in the app's locale. */
fun Double.toLocalString(): String = NumberFormat.getInstance(SettingsHolder.FeatureFlags.getAppLocale()).format(this)

fun BigDecimal.toLocalString(): String =
    NumberFormat.getInstance(SettingsHolder.FeatureFlags.getAppLocale()).apply { maximumFractionDigits = 8 }.format(this)

/** Runs [action] at most once per [periodMs]: calls in between are dropped. */
fun <T> throttle(periodMs: Long, scope: CoroutineScope, action: (T) -> Unit): (T) -> Unit {
    var last = 0L
    return { value ->
        val now = System.currentTimeMillis()
        if (now - last >= periodMs) {
            last = now
            scope.launch { action(value) }
        }
    }
}

/** Runs [action] once no call came for [waitMs]: a burst of calls runs it once, with the last value. */
fun <T> debounce(waitMs: Long, scope: CoroutineScope, action: (T) -> Unit): (T) -> Unit {
    var job: Job? = null
    return { value ->
        job?.cancel()
        job = scope.launch {
            delay(waitMs)
            action(value)
        }
    }
}

/** A one-line summary of the order: side, quantity, symbol, type and price. */
fun Order.summary(): String = MainApp.appContext.getString(
    R.string.order_sheet_title, TradeLabels.getLabels().getSideLabel(side), quantity.toLocalString(), symbolName()
) + ", " + MainApp.appContext.getString(
    R.string.order_sheet_message, TradeLabels.getLabels().getOrderTypeLabel(orderType, false), price.toLocalString(),
    account()?.displayName() ?: accountId.toString()
)

/**
 * The confirmation sheet of a new order: its summary, Send order and Discard; [onConfirm] runs on
 * Send. Without confirmations (settings), it runs at once.
 */
fun ViewStack.showSheet(order: Order, onConfirm: (Order) -> Unit) {
    if (!SettingsHolder.isOrderConfirmationEnabled()) return onConfirm(order)
    showSheet(true) { sheet ->
        sheet.setTitle { MainApp.appContext.getString(R.string.investing_trading_ideas_placing_order) }
        sheet.setMessage { order.summary() }
        sheet.setPositiveButtonName { MainApp.appContext.getString(R.string.oe_send_order) }
        sheet.setNegativeButtonName { MainApp.appContext.getString(R.string.investing_discard) }
        sheet.setOnPositive { onConfirm(order) }
    }
}

/** The confirmation sheet of a changed order, like [showSheet]. */
fun ViewStack.showOrderSheet(order: Order, onConfirm: (Order) -> Unit) = showSheet(order, onConfirm)

/** The order's details in a message, with the panel it came from. */
fun ViewStack.showInfo(order: Order, source: OrderSource?) {
    presentMessage { dialog ->
        dialog.setTitle { TradeLabels.getLabels().getOrderStatusLabel(order.status) }
        dialog.setMessage { order.summary() + (source?.let { "\n" + TradeLabels.getLabels().getPanelIdLabel(it) } ?: "") }
    }
}

/** [order] with a type its instrument takes: its own when offered, else the instrument's first. */
fun DialogManager.selectAvailableType(order: Order, onSelected: (Order) -> Unit) {
    val types = order.instrument()?.availableOrderTypes()?.second.orEmpty()
    onSelected(if (types.isEmpty() || order.orderType in types) order else Order(order).also { it.setOrderType(types.first()) })
}
