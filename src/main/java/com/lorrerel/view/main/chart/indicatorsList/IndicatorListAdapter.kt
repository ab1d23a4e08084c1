/*
 * Shows the indicator groups and their indicators as one flat list, which submitItems replaces as
 * a whole. Listeners are attached once, when a holder is created, and they read the holder's
 * current item at click time. Binding therefore only stores the item and refreshes the text and
 * the button visibility. Group rows and indicator rows use separate layouts, and only indicator
 * rows have the add, settings and delete buttons.
 */
package com.lorrerel.view.main.chart.indicatorsList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.chart.indicatorsList.IndicatorsListViewModel.Child
import com.lorrerel.view.main.chart.indicatorsList.IndicatorsListViewModel.Group
import com.lorrerel.view.main.chart.indicatorsList.IndicatorsListViewModel.IndicatorListItem

/**
 * The indicators list: group rows (a tap opens or closes the group) and indicator rows. An
 * indicator to add is added by a tap or its Add button; one on the chart is selected by a tap, and
 * has Settings and Remove buttons.
 */
class IndicatorListAdapter(
    private val onGroupClick: (Group) -> Unit,
    private val onChildClick: (Child) -> Unit,
    private val onItemSelectionChanged: (Child) -> Unit,
    private val onSelectIndicator: (Child) -> Unit,
    private val onDeleteIndicator: (Child) -> Unit,
) : RecyclerView.Adapter<IndicatorListAdapter.Holder>() {
    private var items: List<IndicatorListItem> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        // Set on every bind before any click can read it. The button handlers cast it to Child,
        // and they are only attached to holders with the indicator layout.
        lateinit var item: IndicatorListItem
        val title: TextView = view.findViewById(R.id.txtTitle)
        val value: TextView = view.findViewById(R.id.txtValue)
    }

    fun submitItems(items: List<IndicatorListItem>) {
        this.items = items
        // Rebinds every row without diffing, so any change to the list redraws all of it.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder inflates whatever id
     * it receives.
     */
    override fun getItemViewType(position: Int) = if (items[position] is Group) R.layout.item_indicator_group else R.layout.item_indicator

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        holder.itemView.setOnClickListener {
            when (val item = holder.item) {
                is Group -> onGroupClick(item)
                is Child -> onChildClick(item)
            }
        }
        // Only the indicator layout has these buttons, which is why group holders get the row
        // listener alone.
        if (viewType == R.layout.item_indicator) {
            holder.itemView.findViewById<View>(R.id.btnAdd).setOnClickListener { onItemSelectionChanged(holder.item as Child) }
            holder.itemView.findViewById<View>(R.id.btnSettings).setOnClickListener { onSelectIndicator(holder.item as Child) }
            holder.itemView.findViewById<View>(R.id.btnDelete).setOnClickListener { onDeleteIndicator(holder.item as Child) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Stored first so that the listeners created in onCreateViewHolder act on this row's
        // current item.
        holder.item = item
        val context = holder.itemView.context
        when (item) {
            is Group -> {
                holder.title.setText(item.type.titleResId)
                // The count is followed by an arrow showing the expanded state, for example "3 ▾"
                // for an open group of three and "3 ▸" for a closed one.
                holder.value.text = if (item.expanded) "${item.count} ▾" else "${item.count} ▸"
            }
            is Child -> {
                holder.title.text = context.getString(item.indicator.nameResID)
                holder.value.text = item.indicator.shortName()
                // A non-null view means the indicator is on the chart. Settings and delete then
                // show and add hides; otherwise it is the reverse.
                val active = item.view != null
                holder.itemView.findViewById<View>(R.id.btnAdd).visibility = if (active) View.GONE else View.VISIBLE
                holder.itemView.findViewById<View>(R.id.btnSettings).visibility = if (active) View.VISIBLE else View.GONE
                holder.itemView.findViewById<View>(R.id.btnDelete).visibility = if (active) View.VISIBLE else View.GONE
            }
        }
    }
}
