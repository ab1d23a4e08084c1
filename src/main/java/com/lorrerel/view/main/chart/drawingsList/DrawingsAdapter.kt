/*
 * Binds the drawings list's group rows and tool rows through a ListAdapter, which diffs each
 * submitted list against the previous one. Groups and tools use separate layouts, picked by view
 * type. Each bind sets the row's listeners again. For a tool, whether it has a view on the chart
 * decides between the add button and the open and remove pair. Every action goes back out through
 * the constructor callbacks.
 */
package com.lorrerel.view.main.chart.drawingsList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.chart.drawingsList.DrawingsListViewModel.ListItem
import com.lorrerel.view.main.chart.drawingsList.DrawingsListViewModel.ListItem.Child
import com.lorrerel.view.main.chart.drawingsList.DrawingsListViewModel.ListItem.Group

/**
 * The drawings catalog's rows: a group (a tap opens or closes it) and its tools. A tap on a tool
 * opens it when it is on the chart, else adds it; a catalog tool also has an add button, a tool on
 * the chart open and remove buttons.
 */
class DrawingsAdapter(
    private val onHeaderClicked: (Group) -> Unit,
    private val onDrawingClicked: (Child) -> Unit,
    private val onDrawingSelected: (Child) -> Unit,
    private val onDrawingOpen: (Child) -> Unit,
    private val onDrawingRemove: (Child) -> Unit,
) : ListAdapter<ListItem, RecyclerView.ViewHolder>(Diff) {

    override fun getItemViewType(position: Int) = if (getItem(position) is Group) GROUP else CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == GROUP) R.layout.item_drawing_group else R.layout.item_drawing
        // The holder keeps only the row, so its views are looked up again on every bind.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView
        val title = row.findViewById<TextView>(R.id.txtTitle)
        when (val item = getItem(position)) {
            is Group -> {
                title.setText(item.type.titleResId)
                row.findViewById<TextView>(R.id.txtCount).text = item.count.toString()
                row.setOnClickListener { onHeaderClicked(item) }
            }
            is Child -> {
                title.text = item.drawing.getName()
                // A non-null view means the tool is already placed on the chart.
                val onChart = item.view != null
                row.setOnClickListener { onDrawingClicked(item) }
                row.button(R.id.btnAdd, !onChart) { onDrawingSelected(item) }
                row.button(R.id.btnOpen, onChart) { onDrawingOpen(item) }
                row.button(R.id.btnRemove, onChart) { onDrawingRemove(item) }
            }
        }
    }

    /**
     * Sets the button's visibility and replaces its listener on every bind, even while it is
     * hidden. A recycled row therefore never keeps the handler of the item it showed before.
     */
    private fun View.button(id: Int, shown: Boolean, onClick: () -> Unit) {
        val button = findViewById<View>(id)
        button.isVisible = shown
        button.setOnClickListener { onClick() }
    }

    private object Diff : DiffUtil.ItemCallback<ListItem>() {
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = when {
            oldItem is Group && newItem is Group -> oldItem.type == newItem.type
            // A tool only counts as the same item while its placed state is unchanged. Adding it
            // to the chart or removing it therefore turns into a removal plus an insertion, not an
            // in-place change.
            oldItem is Child && newItem is Child -> oldItem.drawing == newItem.drawing && (oldItem.view != null) == (newItem.view != null)
            else -> false
        }

        /**
         * Tools never compare as having equal contents, so every tool row that stays in the list
         * is rebound on each submit. Groups are rebound only when their count changes.
         */
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) =
            oldItem is Group && newItem is Group && oldItem.count == newItem.count
    }

    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder to pick the
     * layout.
     */
    private companion object {
        const val GROUP = 0
        const val CHILD = 1
    }
}
