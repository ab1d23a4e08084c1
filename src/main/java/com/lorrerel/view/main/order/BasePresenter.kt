/*
 * Base of the order presenter. setSymbol, addPanel and addForm must run before the entry is used,
 * because symbol is lateinit and panel and form stay null until set. EntryState and Inputs are
 * inner classes that fetch the form's order on every call, so they always act on the current form;
 * without one, setters do nothing and getters fall back to 0, null or zero. Callbacks are stored
 * through setters, and close runs only the dismiss one.
 */
package com.lorrerel.view.main.order

import android.content.Context
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.models.enums.AmountType
import kotlinx.coroutines.Job
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The order panel's base: the instrument, the panel view and the form with the order being
 * entered, the entry state over them, the margin polling job and the panel's callbacks.
 */
open class BasePresenter(context: Context) {
    /**
     * Reading it before setSymbol throws; buildOrder reads it in cash mode.
     */
    lateinit var symbol: Instrument
        private set

    var panel: OrderPanelView? = null
        private set
    var form: OrderForm? = null
        private set
    /** The order being changed when the panel modifies one; null for a new order. */
    var modifiedOrder: Order? = null
    var busy = false
        private set
    /**
     * Cancelled by close.
     */
    var timerJob: Job? = null

    /**
     * Typed Any?, so callers cast it to Order.
     */
    val currentOrder: Any?
        get() = form?.order()

    val state = EntryState()

    var onTimerDone: (() -> Unit)? = null
    private var onSuccess: (() -> Unit)? = null
    private var onError: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null
    private var onTimeout: (() -> Unit)? = null
    private var onResult: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    fun setSymbol(symbol: Instrument) {
        this.symbol = symbol
    }

    fun addPanel(panel: OrderPanelView) {
        this.panel = panel
    }

    fun addForm(form: OrderForm) {
        this.form = form
        // The order is shown at once only if a panel is already attached; adding the panel
        // afterwards does not show it.
        panel?.showOrder(form.order())
    }

    fun setLoading(loading: Boolean) {
        panel?.setLoading(loading)
    }

    fun setBusy(busy: Boolean) {
        this.busy = busy
    }

    /** The protective stop: on when the settings turn it on. */
    fun stateFlag(): StateFlag = StateFlag(SettingsHolder.FeatureFlags.isProtectiveStopEnabled())

    /** Closes the panel: polling stops and the dismiss callback runs. */
    fun close() {
        timerJob?.cancel()
        onDismiss?.invoke()
    }

    fun setOnSuccess(callback: (() -> Unit)?) { onSuccess = callback }
    fun setOnError(callback: (() -> Unit)?) { onError = callback }
    fun setOnCancel(callback: (() -> Unit)?) { onCancel = callback }
    fun setOnTimeout(callback: (() -> Unit)?) { onTimeout = callback }
    fun setOnResult(callback: (() -> Unit)?) { onResult = callback }
    fun setOnDismiss(callback: (() -> Unit)?) { onDismiss = callback }

    class StateFlag(private val enabled: Boolean) {
        fun isEnabled() = enabled
    }

    /** The entry over the form's order: side, source, size (a quantity or a cash value), comment. */
    inner class EntryState {
        private val inputs = Inputs()

        private val order: Order?
            get() = form?.order()

        fun inputs(): Inputs = inputs

        fun refresh() {
            order?.let { panel?.showOrder(it) }
        }

        fun setSide(side: Int) {
            order?.setSide(side)
        }

        fun setSource(source: OrderSource) {
            order?.setSource(source)
        }

        fun setTime(time: Long) {
            order?.setCreationTime(time)
        }

        /**
         * 0 when there is no order.
         */
        fun orderType(): Int = order?.orderType() ?: 0

        fun amountType(): AmountType? = order?.amountType()

        fun setAmountType(type: AmountType) {
            order?.setAmountType(type)
        }

        /**
         * Always both, whatever the instrument.
         */
        fun availableAmountTypes(): List<AmountType> = listOf(AmountType.QUANTITY, AmountType.CASH)

        /** Margin is asked for while an order is entered. */
        fun isMarginUpdateRequired(): Boolean = order != null

        fun setComment(comment: String) {
            order?.setNote(comment)
        }

        fun setInitialComment(comment: String) {
            inputs.initialComment = comment
        }

        /** Back to what the entry started from: the size, the price, the comment. */
        fun resetOne() = inputs.initial?.let { inputs.setValue(it) }

        /**
         * Sets the price to the trigger price when there is one; otherwise it sets the price to
         * itself.
         */
        fun resetTwo() = order?.let { it.setPrice(it.triggerPrice() ?: it.price()) }

        /**
         * Without setInitialComment, the note is set to null.
         */
        fun resetThree() = order?.setNote(inputs.initialComment)

        /**
         * The order as the entry gives it: in cash mode its quantity is the cash value over the
         * price, down to the instrument's quantity step.
         */
        fun buildOrder(): Order? = order?.also {
            if (it.amountType() == AmountType.CASH) {
                // With no cash value, the order is returned unchanged.
                val cash = it.cashValue() ?: return@also
                // A zero or negative order price falls back to the last price. With neither, no
                // quantity is set.
                val price = it.price().takeIf { p -> p.signum() > 0 } ?: symbol.lastPrice ?: return@also
                val step = symbol.quantityStep.takeIf { s -> s.signum() > 0 } ?: BigDecimal.ONE
                // Example: cash 1000, price 30, step 10 gives 1000/300, which rounds down to 3,
                // times 10 = 30 units. A step of 0 or below counts as 1.
                it.setQuantity(cash.divide(price.multiply(step), 0, RoundingMode.DOWN).multiply(step))
            }
        }
    }

    /** The size input: a quantity, or a cash value in cash mode. */
    inner class Inputs {
        /** What the size and the comment started as (the reset goes back to them). */
        var initial: BigDecimal? = null
            private set
        var initialComment: String? = null

        fun setValue(value: BigDecimal) {
            val order = form?.order() ?: return
            // The same number means cash or units depending on the order's mode at call time, so
            // the amount type must be set first.
            if (order.amountType() == AmountType.CASH) order.setCashValue(value) else order.setQuantity(value)
        }

        fun setInitialValue(value: BigDecimal) {
            initial = value
        }

        /**
         * Zero when there is no form or no quantity.
         */
        fun quantity(): BigDecimal = form?.order()?.quantity() ?: BigDecimal.ZERO
    }
}

/** The form of the order being entered: its stop loss, protective stop and take profit texts. */
class OrderForm(private val order: Order, val hasOverlay: Boolean, val isNew: Boolean) {
    var stopLossText: String = ""
        private set
    var protectiveStopText: String = ""
        private set
    var takeProfitText: String = ""
        private set

    fun order(): Order = order

    fun hasStopLoss(): Boolean = order.stopLossType() != null

    /**
     * Always false.
     */
    fun hasTakeProfit(): Boolean = false

    fun setStopLossText(text: String) {
        stopLossText = text
    }

    fun setProtectiveStopText(text: String) {
        protectiveStopText = text
    }

    fun setTakeProfitText(text: String) {
        takeProfitText = text
    }
}
