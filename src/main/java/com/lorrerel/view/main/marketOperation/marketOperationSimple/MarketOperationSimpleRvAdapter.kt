/*
 * Shows text rows over a list that its owner changes in place and then announces with
 * refreshItems; a row can be tapped only when it has an action.
 */
package com.lorrerel.view.main.marketOperation.marketOperationSimple

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.tradethepool.R

/** One row of a simple list: its text, and what a tap on it does (null: nothing). */
class MarketOperationSimpleItem(val text: String, val onClick: (() -> Unit)? = null)

/**
 * A list of text rows over [items], a list its owner changes in place; [refreshItems] shows the
 * change. A scrollable list scrolls inside a scrolling parent (nested scrolling).
 */
class MarketOperationSimpleRvAdapter(private val items: List<MarketOperationSimpleItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var scrollable = false

    /**
     * Read only when the adapter is attached, so it has to be set before the adapter is set on its
     * RecyclerView.
     */
    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    fun refreshItems() = notifyDataSetChanged()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        recyclerView.isNestedScrollingEnabled = scrollable
    }

    /**
     * The row is the TextView itself, so the holder needs no fields; onBindViewHolder casts
     * itemView to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.market_operation_simple_row, parent, false)) {}

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = item.text
        val onClick = item.onClick
        // Reset on every bind so a recycled row does not keep another item's action.
        holder.itemView.setOnClickListener(if (onClick == null) null else View.OnClickListener { onClick() })
        // Setting a listener makes the view clickable, but clearing the listener does not undo
        // that, so rows without an action are made unclickable here.
        holder.itemView.isClickable = onClick != null
    }
}
