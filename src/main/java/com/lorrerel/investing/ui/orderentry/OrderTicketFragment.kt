/*
 * Builds an order ticket on top of an OrderEntryPresenter. The two spinners choose the instrument
 * and the order type, and the text fields write quantity and price into the presenter's order.
 * render() redraws the errors, the price row and the detail lines from the presenter's state.
 * Choosing another instrument goes through open(), which gives the presenter a fresh operation.
 * Place runs the presenter's confirmation, keeps the resulting order in placed and sends it to the
 * orders API. Between onStart and onStop, only the bus answer for that same object updates the
 * status line and the rate prompt.
 */
package com.lorrerel.investing.ui.orderentry

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.core.domain.precision.InstrumentsInteractor
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.ratereview.RateUsPrompter
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.core.ui.precision.OrderFieldInfoMaker
import com.lorrerel.core.ui.settings.ItemTypes
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.core.orders.OrderTypes
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.events.OrderResponseEvent
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.utils.decimal.toBigDecimalOrNull
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.TradeLabels
import com.lorrerel.utils.extension.onTextChanged
import com.lorrerel.utils.extension.toLocalString
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The Orders panel's order ticket (OrderEntryPresenter) for the current instrument: the symbol and
 * order type dropdowns, the size and price rows with their errors, the details the server's check
 * fills in, and Place (confirmed through DialogManager); an order the server takes counts towards
 * the review prompt.
 */
class OrderTicketFragment : Fragment(R.layout.order_ticket) {
    /**
     * One presenter serves every ticket: open() swaps its marketOperation, so the validated
     * callback set in onViewCreated stays attached.
     */
    private val presenter = OrderEntryPresenter(DynamicMarketObjects(), OrderFieldInfoMaker())
    private val disposables = CompositeDisposable()
    private lateinit var instruments: List<Instrument>
    private lateinit var edQuantity: EditText
    private lateinit var edPrice: EditText
    private lateinit var details: LinearLayout
    private lateinit var status: TextView
    /**
     * Answers are matched to this by reference, so an equal but separate Order never updates the
     * status.
     */
    private var placed: Order? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        edQuantity = view.findViewById(R.id.edTicketQuantity)
        edPrice = view.findViewById(R.id.edTicketPrice)
        details = view.findViewById(R.id.ticketDetails)
        status = view.findViewById(R.id.txtTicketStatus)
        // The host activity must be a BaseMvpActivity, or this cast throws; its interactor
        // supplies both the list and the current instrument.
        val interactor = (requireActivity() as BaseMvpActivity<*, *>).scope.get<InstrumentsInteractor>()
        instruments = interactor.instruments()
        val symbols = view.findViewById<Spinner>(R.id.spnTicketSymbol)
        // Spinner positions are list positions: the symbol adapter follows instruments and the
        // type adapter follows OrderTypes.supportedTypes, which the listeners below index by
        // position.
        symbols.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, instruments.map { it.name })
        val types = view.findViewById<Spinner>(R.id.spnTicketOrderType)
        types.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item,
            OrderTypes.supportedTypes.map { TradeLabels.getLabels().getOrderTypeLabel(it, false) })
        // This is set before the first open() below, so validation that the first ticket triggers
        // already redraws.
        presenter.setOnValidated { render() }
        interactor.current()?.let { current ->
            symbols.setSelection(instruments.indexOf(current))
            // This first open runs before the text listeners are attached, so filling the fields
            // here doesn't feed back into the presenter.
            open(current)
        }
        // The comparison stops a reported selection of the instrument already open, such as the
        // spinner's initial report, from opening a fresh ticket and wiping what was typed.
        symbols.onItemSelectedListener = selection { position ->
            if (instruments[position] != presenter.symbolInfo) open(instruments[position])
        }
        types.onItemSelectedListener = selection { position ->
            val type = OrderTypes.supportedTypes[position]
            // Only a real change of order type resets the quantity field for that type and checks
            // again.
            if (type != presenter.marketOperation.orderType()) {
                presenter.getQuantityField().valueChanged(type)
                presenter.refresh()
                render()
            }
        }
        // Empty or unparsable text sets the quantity to null, while the size row still gets the
        // raw text.
        edQuantity.onTextChanged { text ->
            presenter.marketOperation.order().setQuantity(text.toBigDecimalOrNull())
            presenter.getSizeRow().valueChanged(text)
            presenter.refresh()
        }
        // Unlike quantity, text that doesn't parse leaves the last price in place: clearing the
        // field to type 12.5 keeps the old price until a number is there.
        edPrice.onTextChanged { text -> text.toBigDecimalOrNull()?.let { presenter.setPrice(it) } }
        view.findViewById<Button>(R.id.btnTicketPlace).setOnClickListener { place() }
    }

    override fun onStart() {
        super.onStart()
        disposables.add(EventBusHolder.listen(OrderResponseEvent::class.java).filter { it.order === placed }
            .observeOn(AndroidSchedulers.mainThread()).subscribe { answer ->
                status.text = if (answer.accepted) getString(R.string.order_accepted, answer.order.orderId())
                else getString(R.string.order_refused, answer.reason ?: getString(R.string.order_no_answer))
                RateUsPrompter(requireActivity()).onOrderAnswer(requireActivity(), answer.status)
            })
    }

    override fun onStop() {
        // clear() rather than dispose() leaves the container usable for the next onStart's add.
        disposables.clear()
        super.onStop()
    }

    /** A new ticket on [instrument]: a market order of its least quantity, checked at the server. */
    private fun open(instrument: Instrument) {
        presenter.marketOperation = OrderEntryOperation(Order(instrument.name).also { it.setInstrument(instrument) }, false, true)
        presenter.submitOrder(1, instrument, OrderSource.MOB_ORDERS_HOT_BTN)
        // The redraw is posted so it runs on the UI thread; once the view is destroyed, view is
        // null and the result is dropped.
        presenter.marketOperation.onChecked = { view?.post { render() } }
        // toPlainString avoids exponent forms such as 1E+3, and a null quantity or price empties
        // its field.
        edQuantity.setText(presenter.marketOperation.order().quantity()?.toPlainString())
        edPrice.setText(presenter.marketOperation.order().price()?.toPlainString())
        render()
    }

    /** The rows' errors and the order's details as the last check left them. */
    private fun render() {
        val operation = presenter.marketOperation
        edQuantity.error = presenter.buildQuantityStepHandler()
        edPrice.visibility = if (operation.isPriceHidden()) View.GONE else View.VISIBLE
        // Rows are rebuilt from scratch on every render, so earlier details never stack up.
        details.removeAllViews()
        presenter.buildOrderDetails(operation.order()).forEach { item ->
            val cell = item.title() as? CellValue
            details.addView(TextView(requireContext()).apply {
                // Dividers and items whose title isn't a CellValue show as empty lines; a
                // CellValue titled Fee with value 1.50 shows as "Fee: 1.50".
                text = if (item is ItemTypes.Divider) "" else cell?.let { "${it.title}: ${it.value}" } ?: ""
            })
        }
    }

    /** Places the order after the confirmation; an error of the size row stops it there. */
    private fun place() {
        val error = presenter.buildQuantityStepHandler()
        edQuantity.error = error
        if (error != null) return
        presenter.confirmOrder(order = presenter.marketOperation.order()) { order ->
            placed = order
            ApiAccess.AppContext.api().orders().placeOrder(order) {}
        }
    }

    /**
     * Adapts a position lambda to the Spinner listener; a cleared selection is ignored.
     */
    private fun selection(onSelected: (Int) -> Unit) = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelected(position)

        override fun onNothingSelected(parent: AdapterView<*>?) = Unit
    }
}
