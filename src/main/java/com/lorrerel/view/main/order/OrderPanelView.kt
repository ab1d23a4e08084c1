/*
 * Inflates the market-operation layout and wires its fields to the presenter. Every edit, the cash
 * toggle and both buttons first push the typed values into the order through enter(), then act.
 * showOrder goes the other way and writes the order into the fields. timerCallback is invoked
 * after each edit so that the margin estimate follows what the fields show.
 */
package com.lorrerel.view.main.order

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lorrerel.binding.MarketOperationBinding
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.events.OrderResponseEvent
import com.lorrerel.profinanceapi.models.enums.AmountType
import com.lorrerel.profinanceapi.orders.MarginEstimate
import com.lorrerel.profinanceapi.utils.decimal.toBigDecimalOrNull
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.onTextChanged
import com.lorrerel.utils.extension.toLocalString

/**
 * The order panel: the instrument, the account with its cash, the size (a quantity, or a cash
 * value), the price of a non-market order, the margin estimate, the server's answer, and Sell/Buy
 * (Modify when it changes an order).
 */
@SuppressLint("ViewConstructor")
class OrderPanelView(context: Context, private val presenter: OrderPresenter) : FrameLayout(context) {
    /**
     * Bound to the container view inside the inflated layout.
     */
    val binding: MarketOperationBinding =
        MarketOperationBinding.bind(LayoutInflater.from(context).inflate(R.layout.market_operation, this, true).findViewById(R.id.container))
    private val edQuantity: EditText = findViewById(R.id.edQuantity)
    private val edPrice: EditText = findViewById(R.id.edPrice)
    private val chkCash: CheckBox = findViewById(R.id.chkCash)
    private val txtAccount: TextView = findViewById(R.id.txtAccount)
    private val txtStatus: TextView = findViewById(R.id.txtOrderStatus)

    init {
        binding.btnLeftOrderOperation.setAction(context.getString(R.string.oe_sell), ContextCompat.getColor(context, R.color.order_sell))
        binding.btnRightOrderOperation.setAction(context.getString(R.string.oe_buy), ContextCompat.getColor(context, R.color.order_buy))
        // enter() runs first so the order sent carries the typed size and price.
        binding.btnLeftOrderOperation.setOnClickListener { enter(); presenter.sell() }
        binding.btnRightOrderOperation.setOnClickListener {
            enter()
            val old = presenter.modifiedOrder
            // While an order is being changed, the right button asks for modify confirmation
            // instead of buying.
            if (old != null) presenter.confirmModifyOrder(old) else presenter.buy()
        }
        chkCash.setOnCheckedChangeListener { _, checked ->
            presenter.state.setAmountType(if (checked) AmountType.CASH else AmountType.QUANTITY)
            edQuantity.hint = context.getString(if (checked) R.string.order_cash else R.string.order_quantity)
            enter()
            presenter.timerCallback?.invoke(Unit)
        }
        // What is typed reaches the order at once, so the margin requests ask about what the fields show.
        listOf(edQuantity, edPrice).forEach { it.onTextChanged { enter(); presenter.timerCallback?.invoke(Unit) } }
    }

    /** Shows [order]: its instrument, account, size and price; Modify for an order being changed. */
    fun showOrder(order: Order) {
        binding.txtTitle.text = order.symbolName()
        val account = order.account()
        // Cash comes from the cached state of the order's account; with no state, only the name is
        // shown.
        val cash = ApiAccess.session.cache.accountStates[order.accountId]?.cash
        txtAccount.text = listOfNotNull(account?.displayName(), cash?.let { context.getString(R.string.portfolio_cash, it.toLocalString()) })
            .joinToString("  ")
        val cashMode = order.amountType() == AmountType.CASH
        // Changing the check fires the listener above when the state differs, and that happens
        // before the fields below are rewritten.
        chkCash.isChecked = cashMode
        edQuantity.setText((if (cashMode) order.cashValue() else order.quantity())?.toLocalString().orEmpty())
        // Market orders hide the price field, and enter() then ignores it.
        edPrice.visibility = if (order.isMarket) View.GONE else View.VISIBLE
        edPrice.setText(order.price()?.toPlainString().orEmpty())
        val modifying = presenter.modifiedOrder != null
        binding.btnLeftOrderOperation.visibility = if (modifying) View.GONE else View.VISIBLE
        // Nothing here sets the Buy text back; only the left button's visibility follows a later
        // new order.
        if (modifying) binding.btnRightOrderOperation.text = context.getString(R.string.order_modify)
    }

    /** Takes what was typed into the order: the size and, for a non-market order, the price. */
    fun enter() {
        // Text that does not parse as a number leaves the size unchanged.
        edQuantity.text.toString().toBigDecimalOrNull()?.let { presenter.setOrderValue(it) }
        val order = presenter.currentOrder as? Order ?: return
        if (!order.isMarket) edPrice.text.toString().toBigDecimalOrNull()?.let { order.setPrice(it) }
        // In cash mode this recomputes the quantity from the cash value. The order is changed in
        // place, so the returned value is not needed.
        presenter.state.buildOrder()
    }

    fun setLoading(loading: Boolean) {
        binding.progressLoad.visibility = if (loading) View.VISIBLE else View.GONE
    }

    fun showMargin(estimate: MarginEstimate) {
        setLoading(false)
        // A reason from the server replaces the numbers, and a missing margin or cash shows as
        // empty.
        binding.listValue.text = estimate.reason ?: context.getString(
            R.string.order_margin_estimate, estimate.margin?.toLocalString().orEmpty(), estimate.cash?.toLocalString().orEmpty()
        )
    }

    /** The server's answer to the panel's order: accepted with its id, or refused with the reason. */
    fun showResponse(response: OrderResponseEvent) {
        // Accepted takes precedence over a reason, and neither gives the no-answer text.
        txtStatus.text = when {
            response.accepted -> context.getString(R.string.order_accepted, response.order.orderId())
            response.reason != null -> context.getString(R.string.order_refused, response.reason)
            else -> context.getString(R.string.order_no_answer)
        }
    }
}
