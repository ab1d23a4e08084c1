/*
 * Adapts a list of CellValue to RecyclerView rows through ListAdapter, reusing the grid adapter's
 * CellHolder and diffing submitted lists with SameCell.
 */
package com.lorrerel.view.main.positions

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.view.main.grid.GridFieldAdapter.CellHolder

/** The cells of a list row's grid, given by submitList: each its title above its text. */
class GridFieldRvAdapter : ListAdapter<CellValue, CellHolder>(SameCell) {

    override fun getItemId(position: Int) = position.toLong()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CellHolder.create(parent)

    override fun onBindViewHolder(holder: CellHolder, position: Int) = holder.bind(getItem(position), true)

    private object SameCell : DiffUtil.ItemCallback<CellValue>() {
        // A cell counts as the same only when both its id and its title match, so a retitled cell
        // is replaced rather than updated in place.
        override fun areItemsTheSame(oldItem: CellValue, newItem: CellValue) = oldItem.id == newItem.id && oldItem.title == newItem.title
        override fun areContentsTheSame(oldItem: CellValue, newItem: CellValue) = oldItem == newItem
    }
}
