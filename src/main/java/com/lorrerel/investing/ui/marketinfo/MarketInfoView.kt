/*
 * Declares the screen contract for market info and the RecyclerView adapter for its field list.
 * The adapter keeps its own copy of the rows: setItems replaces them all and redraws, while
 * refresh rebinds the existing rows without changing their number.
 */
package com.lorrerel.investing.ui.marketinfo

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.profinanceapi.enums.TransactionType
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.tradethepool.R

/** What market info shows: a title, the symbol, two highlighted fields and the list of the rest. */
interface MarketInfoView {
    fun setTitle(value: String)
    fun setSymbolName(value: String)
    fun setSymbolDescription(value: String)
    fun setSymbolLogo(symbol: Instrument, logoUrl: String?)
    fun loadSymbolImage(name: String, type: TransactionType?)
    fun setLeftField(field: CellValue?)
    fun setRightField(field: CellValue?)
    fun setItems(items: List<CellValue>)
    fun showItems(items: List<CellValue>)
    fun isFeatureEnabled(): Boolean
}

/** The rows of market info: each field's title and value. */
class InfoAdapter : RecyclerView.Adapter<InfoAdapter.Holder>() {
    private val items = mutableListOf<CellValue>()

    class Holder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.market_info_row, parent, false)) {
        val title: TextView = itemView.findViewById(R.id.txtInfoTitle)
        val value: TextView = itemView.findViewById(R.id.txtInfoValue)
    }

    fun setItems(items: List<CellValue>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** Binds the rows again in place. */
    fun refresh() = notifyItemRangeChanged(0, items.size)

    /**
     * Ids come from the title's hash, so two rows with the same title share an id; RecyclerView
     * uses these ids only when stable ids are enabled.
     */
    override fun getItemId(position: Int): Long = items[position].title.hashCode().toLong()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.title.setTextColor(item.titleColor)
        holder.value.text = item.value
        holder.value.setTextColor(item.color)
    }
}
