/*
 * Wraps one Order for the order ticket. Some setters pass fields through to the order, while the
 * fee type, order type choices, label, initial note and last server answer are kept here.
 * Validation is split into local checks on the quantity and a server check started by check, whose
 * answer fills generalError and flags and then calls onChecked. OrderEntryOperation adds the
 * ticket's dialog options and margin rule, and DynamicMarketObjects only creates fresh row models
 * for the ticket.
 */
package com.lorrerel.investing.ui.orderentry

import com.lorrerel.MainApp
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.core.ui.precision.OrderFlags
import com.lorrerel.core.ui.settings.ItemTypes
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.events.OrderResponseEvent
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.trading.InstrumentQuote
import com.lorrerel.profinanceapi.model.trading.PriceTable
import com.lorrerel.profinanceapi.models.enums.AmountType
import com.lorrerel.profinanceapi.orders.MarginRule
import com.lorrerel.tradethepool.R
import java.math.BigDecimal

/**
 * The order the ticket enters, with what it knows of it: the instrument, the fee plan, the errors
 * of its last check (local: the size; the server's: [generalError]) and the margin it needs.
 */
open class MarketOperation(private var order: Order) {
    /**
     * Starts as the order's instrument and stays equal to it through setInstrument, which updates
     * both.
     */
    private var instrument: Instrument? = order.instrument()
    private var feeType = 0
    private var primaryOrderType = 0
    private var secondaryOrderType = 0
    private var label = 0
    private var serverError: String? = null
    private var margin: BigDecimal? = null
    private var initialNote: String? = null
    /** Runs when the server's check of the order came back (on the connection's thread). */
    var onChecked: (() -> Unit)? = null

    fun order(): Order = order

    fun buildOrder(): Order? = order

    fun account(): Account? = order.account()

    fun setInstrument(instrument: Instrument) {
        this.instrument = instrument
        order.setInstrument(instrument)
    }

    fun setFeeType(feeType: Int) {
        this.feeType = feeType
    }

    /**
     * Never null: without an instrument, a new InstrumentQuote(null, ONE) is returned.
     */
    fun quote(): InstrumentQuote = instrument?.quote() ?: InstrumentQuote(null, BigDecimal.ONE)

    fun sizeMode(): AmountType = order.amountType()

    fun amountType(): AmountType = order.amountType()

    fun orderType(): Int = order.orderType()

    fun setOrderType(type: Int) = order.setOrderType(type)

    fun primaryOrderType(): Int = primaryOrderType

    fun setPrimaryOrderType(type: Int) {
        primaryOrderType = type
    }

    fun secondaryOrderType(): Int = secondaryOrderType

    fun setSecondaryOrderType(type: Int) {
        secondaryOrderType = type
    }

    fun label(): Int = label

    fun setLabel(label: Int) {
        this.label = label
    }

    fun productType() = order.productType()

    fun leverage(): Short? = order.leverage

    fun setLeverage(leverage: Short?) = order.setLeverage(leverage)

    /**
     * Settings for the order's product type in the order's account; null when the instrument, its
     * account settings or that product is missing.
     */
    fun productSettings(): PriceTable? = instrument?.productSettings(order.accountId)?.get(order.productType())

    /**
     * Margin counts as enabled only when there is more than one leverage to choose from; one
     * leverage or none means no choice.
     */
    fun isMarginEnabled(): Boolean = (productSettings()?.leverages()?.size ?: 0) > 1

    /** The server sends no short-sale restriction: every instrument may be sold short. */
    fun isShortable(): Boolean = true

    fun isPriceHidden(): Boolean = order.isMarket

    /**
     * Built from the margin of the last server check, which is null before any answer.
     */
    fun flags(): OrderFlags = OrderFlags(margin)

    /** The size the ticket starts with: the instrument's least quantity. */
    open fun defaultQuantity(): BigDecimal = instrument?.minQuantity ?: BigDecimal.ONE

    fun generalError(): String? = serverError

    /**
     * A missing quantity counts as zero, so an empty or non-positive size gives the empty-quantity
     * message.
     */
    fun quantityError(): String? =
        if ((order.quantity() ?: BigDecimal.ZERO).signum() <= 0) MainApp.appContext.getString(R.string.ticket_empty_quantity) else null

    /**
     * Needs both a minimum and a quantity. For example, minimum 10 with quantity 5 gives the
     * message with 10 in plain digits, while quantity 10 passes.
     */
    fun minQuantityError(): String? = instrument?.minQuantity?.takeIf { order.quantity() != null && order.quantity() < it }
        ?.let { MainApp.appContext.getString(R.string.ticket_min_quantity, it.toPlainString()) }

    /** The server's check gives the margin as part of its general answer. */
    fun marginError(): String? = null

    fun isMarginCheckSkipped(): Boolean = true

    fun cashError(): String? = null

    fun unitsError(): String? = null

    fun amountError(): String? = null

    fun minAmountError(): String? = null

    fun updateSelection() = Unit

    /** One quantity step up or down (not below the instrument's least quantity). */
    fun increase() = step(BigDecimal.ONE)

    fun decrease() = step(BigDecimal.ONE.negate())

    /**
     * Moves the quantity by one quantityStep (ONE when the instrument has none), then raises the
     * result to the least quantity, or to the step when there is no minimum. For example, step 5,
     * minimum 10 and quantity 10, decreased, give 5, which max then raises to 10.
     */
    private fun step(sign: BigDecimal) {
        val step = instrument?.quantityStep ?: BigDecimal.ONE
        val next = (order.quantity() ?: BigDecimal.ZERO).add(step.multiply(sign))
        order.setQuantity(next.max(instrument?.minQuantity ?: step))
    }

    fun setNote(note: String) = order.setNote(note)

    fun setInitialNote(note: String) {
        initialNote = note
    }

    /** Asks the server whether it would take the order; its reason and margin come back here. */
    fun check() {
        ApiAccess.AppContext.api().orders().checkOrder(order) { answer: OrderResponseEvent ->
            serverError = if (answer.accepted) null else answer.reason ?: MainApp.appContext.getString(R.string.order_no_answer)
            margin = answer.margin
            onChecked?.invoke()
        }
    }

    companion object {
        /** The validities (time in force codes) a ticket offers, in order: Day, GTC, GTD. */
        fun validityTypes(): List<Int> = listOf(1, 2, 4)
    }
}

/** The ticket's operation on an order: the margin rule it takes and whether it is confirmed first. */
class OrderEntryOperation(order: Order, val isDialogDisabled: Boolean, val isConfirmationShown: Boolean) :
    MarketOperation(order) {
    private var marginRule: MarginRule? = null

    fun setMarginRule(rule: MarginRule?) {
        marginRule = rule
    }
}

/** Makes the ticket's rows. */
class DynamicMarketObjects {
    /**
     * Each call returns a new instance, so no row model is shared between tickets.
     */
    fun newInfoList() = ItemTypes.ItemList<CellValue>()
    fun newPriceRow() = ItemTypes.Row()
    fun newSizeRow() = ItemTypes.Row()
    fun newLimitRow() = ItemTypes.Row()
    fun newFeeRow() = ItemTypes.Row()
    fun newStopRow() = ItemTypes.Row()
    fun newTimeRow() = ItemTypes.Stepper()
    fun newStepper() = ItemTypes.Stepper()
    fun newCashValue() = ItemTypes.Stepper()
    fun newTypeDropdown() = ItemTypes.Dropdown<AmountType>()
    fun newPriceDropdown() = ItemTypes.Dropdown<Short>()
    fun newQuantityDropdown() = ItemTypes.Dropdown<Int>()
    fun newSymbolInput() = ItemTypes.Dropdown<String>()
    fun newCostSummary(symbol: String) = ItemTypes.Label(symbol)
    fun newRowOptions() = ItemTypes.ItemList<ItemTypes<*>>()
    fun newMarginDivider() = ItemTypes.Divider()
    fun newItem() = ItemTypes.Item()
    fun newTotalCostItem() = ItemTypes.Item()
}
