/*
 * Renders the Trading panel from PortfolioPresenter: a header with account name, cash and counts,
 * then one text row per item. The presenter is attached in onStart and detached in onStop, and it
 * pushes data through showPortfolio. The binding lives from onCreateView to onDestroyView, and
 * showPortfolio ignores calls outside that span. Buttons and row taps go back to the presenter.
 */
package com.lorrerel.view.main.portfolio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.binding.PositionsBalanceBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.TradeLabels
import com.lorrerel.utils.extension.toLocalString
import java.math.BigDecimal

/** The Trading panel's screen: the account and its cash, then one row per position and working order. */
class PortfolioFragment : Fragment(), PortfolioView {
    /**
     * Null outside the view's lifetime; cleared in onDestroyView so the fragment does not hold the
     * destroyed view hierarchy.
     */
    private var binding: PositionsBalanceBinding? = null
    private val adapter = RowAdapter()

    /**
     * The cast is unchecked, so this throws if the host is not a BaseMvpActivity, and
     * requireActivity throws before the fragment is attached.
     */
    private val presenter: PortfolioPresenter
        get() = (requireActivity() as BaseMvpActivity<*, *>).scope.get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PositionsBalanceBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.openList.layoutManager = LinearLayoutManager(inflater.context)
        binding.openList.adapter = adapter
        binding.root.findViewById<Button>(R.id.btnNewOrder).setOnClickListener { presenter.newOrder() }
        binding.root.findViewById<Button>(R.id.btnOptions).setOnClickListener { presenter.openOptions() }
        binding.root.findViewById<Button>(R.id.btnOrdersSettings).setOnClickListener { presenter.openOrdersSettings() }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun showPortfolio(accountName: String, cash: BigDecimal?, items: List<PortfolioState.Item>) {
        val binding = binding ?: return
        binding.txtField0.text = accountName
        // A null cash fills the string with an empty amount.
        binding.txtField1.text = getString(R.string.portfolio_cash, cash?.toLocalString().orEmpty())
        // Counts come from the item kinds, e.g. two positions and one order give the positions
        // text with 2 and the orders text with 1, joined by two spaces.
        binding.txtField2.text = getString(R.string.portfolio_positions, items.count { it is PortfolioState.Item.PositionItem }) + "  " +
            getString(R.string.portfolio_orders, items.count { it is PortfolioState.Item.OrderItem })
        adapter.items = items
        // The whole list is rebound on every update, since this adapter keeps no diff.
        adapter.notifyDataSetChanged()
    }

    private fun rowText(item: PortfolioState.Item): String = when (item) {
        is PortfolioState.Item.PositionItem -> item.position.let {
            getString(R.string.portfolio_position_row, it.symbol, TradeLabels.getLabels().getPositionSideLabel(it.side),
                it.quantity.toLocalString(), it.openPrice.toLocalString(), it.netProfit.toLocalString())
        }
        is PortfolioState.Item.OrderItem -> item.order.let {
            getString(R.string.portfolio_order_row, it.orderId(), TradeLabels.getLabels().getSideLabel(it.side()),
                TradeLabels.getLabels().getOrderTypeLabel(it.orderType(), false), it.quantity().toLocalString(), it.symbolName(),
                it.price().toLocalString())
        }
    }

    /**
     * Inner, so rows can use the fragment's rowText and presenter; the row layout's root must be a
     * TextView, as the cast in onBindViewHolder requires.
     */
    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<PortfolioState.Item> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.portfolio_row, parent, false)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            (holder.itemView as TextView).text = rowText(item)
            // The listener captures this row's item, so a recycled holder gets a new listener on
            // each bind.
            holder.itemView.setOnClickListener { presenter.select(item) }
        }
    }
}
