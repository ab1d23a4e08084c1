/*
 * Shows one page of the chosen account report as text rows and leaves loading and paging to
 * HistoryPresenter. The report picker, the older, newer and auto-invest buttons, and row taps all
 * go to the presenter, which answers through showLoading, showPage and showError. showPage keeps
 * the page's items in the same order as the rows, so a tapped position finds its item.
 */
package com.lorrerel.view.main.history

import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lorrerel.architecturalpattern.mvp.BaseFragment
import com.lorrerel.core.model.order.data.source.OrderInfoSource
import com.lorrerel.core.precision.AccountStatementField
import com.lorrerel.core.precision.AccountStatementInfoMaker
import com.lorrerel.core.precision.OrderColumn
import com.lorrerel.core.precision.OrderInfoMaker
import com.lorrerel.core.precision.TradeField
import com.lorrerel.core.precision.TradeInfoMaker
import com.lorrerel.profinanceapi.enums.ReportType
import com.lorrerel.profinanceapi.model.entities.AccountStatement
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.entities.Trade
import com.lorrerel.tradethepool.R
import java.text.DateFormat
import java.util.Date

/**
 * The Account panel's screen: the report picked (order book, trades, statement, MAM summary), a
 * page of it with the page's dates, and the page buttons; a trade's or a statement line's row
 * opens its market info.
 */
class HistoryFragment : BaseFragment<HistoryPresenter>(R.layout.fragment_history), HistoryView {

    override val presenter: HistoryPresenter by lazy { scope.get() }

    private val orderCells = OrderInfoMaker(OrderInfoSource(), false)
    private val tradeCells = TradeInfoMaker()
    private val statementCells = AccountStatementInfoMaker()
    private lateinit var rows: ArrayAdapter<String>
    /**
     * The shown page's items, index for index with the rows in rows; only showPage replaces them.
     */
    private var items: List<*> = emptyList<Any>()

    override fun setupViews() {
        super<BaseFragment>.setupViews()
        val view = requireView()
        // Built from a layout resource alone, so the root of history_row has to be a TextView for
        // ArrayAdapter to set each row's text.
        rows = ArrayAdapter(requireContext(), R.layout.history_row)
        view.findViewById<ListView>(R.id.historyList).apply {
            adapter = rows
            setOnItemClickListener { _, _, position, _ -> presenter.openItem(items[position]) }
        }
        // Every button in historyReports needs an entry in REPORTS, because getValue throws for a
        // missing id.
        view.findViewById<RadioGroup>(R.id.historyReports).setOnCheckedChangeListener { _, id -> presenter.showReport(REPORTS.getValue(id)) }
        view.findViewById<Button>(R.id.btnOlder).setOnClickListener { presenter.olderPage() }
        view.findViewById<Button>(R.id.btnNewer).setOnClickListener { presenter.newerPage() }
        view.findViewById<Button>(R.id.btnAutoInvest).setOnClickListener { presenter.openAutoInvestHistory() }
    }

    override fun showLoading() {
        requireView().findViewById<TextView>(R.id.historyPage).setText(R.string.history_loading)
    }

    override fun showPage(page: Int, from: Date, to: Date, items: List<*>) {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM)
        val view = requireView()
        // The page title names the report by the label of the checked button.
        val report = view.findViewById<RadioButton>(view.findViewById<RadioGroup>(R.id.historyReports).checkedRadioButtonId).text
        // One date format in the device's locale fills both ends of the range; an empty page uses
        // its own message with the same three arguments.
        view.findViewById<TextView>(R.id.historyPage).text = getString(
            if (items.isEmpty()) R.string.history_page_empty else R.string.history_page, format.format(from), format.format(to), report)
        // Page 0 is the newest, so there is nothing newer; newerPage makes the same check.
        view.findViewById<Button>(R.id.btnNewer).isEnabled = page > 0
        this.items = items
        rows.clear()
        // Cells for which the maker gives no cell or no text are left out, and the rest are joined
        // with a middle dot. Trades and statement lines lead with the instrument name or symbol.
        // Any other item still gets an empty row, so positions keep matching items.
        rows.addAll(items.map { item ->
            when (item) {
                is Order -> ORDER_ROW.mapNotNull { orderCells.makeCell(it, item)?.text }
                is Trade -> listOfNotNull(item.instrument?.name) + TRADE_ROW.mapNotNull { tradeCells.makeCell(it, item)?.text }
                is AccountStatement -> listOfNotNull(item.symbol) + STATEMENT_ROW.mapNotNull { statementCells.makeCell(it, item)?.text }
                else -> emptyList()
            }.joinToString("  ·  ")
        })
    }

    override fun showError() {
        requireView().findViewById<TextView>(R.id.historyPage).setText(R.string.history_error)
    }

    private companion object {
        /**
         * Columns in display order; an order's symbol comes from its FULL_SYMBOL_NAME column.
         */
        val ORDER_ROW = listOf(OrderColumn.CREATE_TIME, OrderColumn.FULL_SYMBOL_NAME, OrderColumn.AUTO_INVEST_QUANTITY,
            OrderColumn.PRICE, OrderColumn.EXEC_TYPE)
        val TRADE_ROW = listOf(TradeField.TIME, TradeField.SIDE_QUANTITY, TradeField.PRICE, TradeField.NET_PROFIT)
        val STATEMENT_ROW = listOf(AccountStatementField.OPERATION_TYPE, AccountStatementField.AMOUNT, AccountStatementField.QUANTITY)
        val REPORTS = mapOf(R.id.reportOrderBook to ReportType.ORDER_BOOK, R.id.reportTrades to ReportType.TRADES,
            R.id.reportStatement to ReportType.STATEMENT, R.id.reportMamSummary to ReportType.MAM_SUMMERY)
    }
}
