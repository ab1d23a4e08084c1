/*
 * Shows title-and-details pairs in the platform's two-line list item and reports taps by row
 * index. submit swaps in the whole list and redraws every row.
 */
package com.lorrerel.utils.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.utils.extension.resolveColor
import com.lorrerel.utils.extension.withAlpha
import com.lorrerel.tradethepool.R

/** Rows of two texts (a title over its details); a tap on a row goes to [onClick] with its index. */
class TextRowsAdapter(private val onClick: ((Int) -> Unit)? = null) : RecyclerView.Adapter<TextRowsAdapter.Holder>() {
    private var rows: List<Pair<String, String>> = emptyList()

    fun submit(rows: List<Pair<String, String>>) {
        this.rows = rows
        // Redraws all rows without item animations; the list is kept by reference, not copied.
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))
        // One listener per holder, reading bindingAdapterPosition at tap time so the index stays
        // right after rebinding; during a removal it can be RecyclerView.NO_POSITION (-1).
        onClick?.let { click -> holder.itemView.setOnClickListener { click(holder.bindingAdapterPosition) } }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = rows[position].first
        holder.details.text = rows[position].second
    }

    class Holder(row: View) : RecyclerView.ViewHolder(row) {
        val title: TextView = row.findViewById<TextView>(android.R.id.text1).apply { setTextColor(context.resolveColor(R.attr.color_white)) }
        /**
         * Declared after title, so title's colour is already set here; 0xB0 is alpha 176 of 255,
         * about 69%.
         */
        val details: TextView = row.findViewById<TextView>(android.R.id.text2).apply { setTextColor(withAlpha(title.currentTextColor, 0xB0)) }
    }
}
