/*
 * Binds each cell's title, text and text color into a row whose LinearLayout turns vertical in
 * grid mode and horizontal in list mode. setItems replaces the whole list and redraws it.
 */
package com.lorrerel.view.main.grid

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.tradethepool.R

/**
 * Shows cells, each as its title and its text: in grid mode the title stands above the text, in
 * list mode beside it. An empty cell (as ListUtils fills a row with) shows nothing.
 */
class GridFieldAdapter : RecyclerView.Adapter<GridFieldAdapter.CellHolder>() {
    private val items = mutableListOf<CellValue>()
    private var gridMode = false

    /**
     * Does not notify, so the new mode shows only on rows bound afterwards, for instance after the
     * next setItems.
     */
    fun setGridMode(gridMode: Boolean) {
        this.gridMode = gridMode
    }

    fun setItems(items: List<CellValue>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Ids are positions, so an id follows the row's place rather than its cell.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CellHolder.create(parent)

    override fun onBindViewHolder(holder: CellHolder, position: Int) = holder.bind(items[position], gridMode)

    class CellHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.cellTitle)
        val value: TextView = view.findViewById(R.id.cellValue)

        // The root of grid_field_item must be a LinearLayout, as the cast requires; orientation
        // and color are set on every bind because holders are reused across modes and cells.
        fun bind(cell: CellValue, gridMode: Boolean) {
            (itemView as LinearLayout).orientation = if (gridMode) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            title.text = cell.title
            value.text = cell.text
            value.setTextColor(cell.color)
        }

        companion object {
            fun create(parent: ViewGroup) =
                CellHolder(LayoutInflater.from(parent.context).inflate(R.layout.grid_field_item, parent, false))
        }
    }
}
