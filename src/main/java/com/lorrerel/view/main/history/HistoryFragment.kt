package com.lorrerel.view.main.history

import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.lorrerel.architecturalpattern.mvp.BaseFragment
import com.lorrerel.core.model.order.data.source.OrderInfoSource
import com.lorrerel.core.precision.OrderColumn
import com.lorrerel.core.precision.OrderInfoMaker
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.tradethepool.R
import java.text.DateFormat
import java.util.Date

/** The Account panel's screen: a page of the order history, the page's dates and the page buttons. */
class HistoryFragment : BaseFragment<HistoryPresenter>(R.layout.fragment_history), HistoryView {

    override val presenter: HistoryPresenter by lazy { scope.get() }

    private val cells = OrderInfoMaker(OrderInfoSource(), false)
    private lateinit var rows: ArrayAdapter<String>

    override fun setupViews() {
        super<BaseFragment>.setupViews()
        val view = requireView()
        rows = ArrayAdapter(requireContext(), R.layout.history_row)
        view.findViewById<ListView>(R.id.historyList).adapter = rows
        view.findViewById<Button>(R.id.btnOlder).setOnClickListener { presenter.olderPage() }
        view.findViewById<Button>(R.id.btnNewer).setOnClickListener { presenter.newerPage() }
        view.findViewById<Button>(R.id.btnAutoInvest).setOnClickListener { presenter.openAutoInvestHistory() }
    }

    override fun showLoading() {
        requireView().findViewById<TextView>(R.id.historyPage).setText(R.string.history_loading)
    }

    override fun showPage(page: Int, from: Date, to: Date, orders: List<Order>) {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val view = requireView()
        view.findViewById<TextView>(R.id.historyPage).text =
            getString(if (orders.isEmpty()) R.string.history_page_empty else R.string.history_page, format.format(from), format.format(to))
        view.findViewById<Button>(R.id.btnNewer).isEnabled = page > 0
        rows.clear()
        rows.addAll(orders.map { order -> ROW.mapNotNull { cells.makeCell(it, order)?.text }.joinToString("  ·  ") })
    }

    override fun showError() {
        requireView().findViewById<TextView>(R.id.historyPage).setText(R.string.history_error)
    }

    private companion object {
        val ROW = listOf(OrderColumn.CREATE_TIME, OrderColumn.FULL_SYMBOL_NAME, OrderColumn.AUTO_INVEST_QUANTITY,
            OrderColumn.PRICE, OrderColumn.EXEC_TYPE)
    }
}
