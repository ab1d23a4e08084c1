/*
 * Shows auto-invest history in a RecyclerView: order items become grid cards with a nested grid of
 * extra values, and every other item becomes a placeholder row. submitList diffs the new list
 * against the current one by id, replaces the stored items and dispatches the changes. Binding
 * fills the card, registers its container with the shared selection tracker under the item's
 * hashCode, and fills the nested grid only while that card is selected. A click toggles selection,
 * reports the item through onPress and refreshes the nested grid.
 */
package com.lorrerel.view.main.autoInvest.history

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.binding.AutoInvestHistoryPlaceholderBinding
import com.lorrerel.binding.GridItemBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.ListUtils
import com.lorrerel.utils.selection.SelectionTracker
import com.lorrerel.utils.extension.loadImage
import com.lorrerel.utils.extension.setVisible
import com.lorrerel.view.main.positions.GridFieldRvAdapter
import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryViewModel.HistoryItem as IAutoInvestHistoryItem
import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryViewModel.HistoryItem.OrderItem as Item

class FieldAdapter(
    private val context: Context,
    private val onPress: (IAutoInvestHistoryItem) -> Unit,
    private val onLongPress: (IAutoInvestHistoryItem, View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by all grid holders. Keys are item hashCode values, used both when a container is
     * tracked in bind and when it is toggled on click.
     */
    private val selection = SelectionTracker.create()
        .apply {
            setSingleSelection(true)
        }

    /**
     * Lazy, so the column count is read from resources once, on first use. spanCount is just this
     * value.
     */
    private val columnCount by lazy {
        context.resources.getInteger(R.integer.list_grid_field_column_count)
    }
    private val spanCount
        get() = columnCount
    private val items = mutableListOf<IAutoInvestHistoryItem>()

    fun getSelection(): SelectionTracker {
        return selection
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GridViewHolder) {
            holder.bind(items[position] as Item)
        }
    }

    /**
     * Payloads are ignored, so a partial update does the same full rebind as the two-argument
     * overload.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (holder is GridViewHolder) {
            holder.bind(items[position] as Item)
        }
    }

    /**
     * The diff must be calculated before clear, because DiffCallback holds a reference to
     * this.items itself rather than a copy. Clearing first would make the diff compare the new
     * list with an empty one. The parameter items shadows the field, so this.items is needed for
     * the stored list.
     */
    fun submitList(view: RecyclerView, items: MutableList<out IAutoInvestHistoryItem>) {
        val diff = DiffUtil.calculateDiff(DiffCallback(this.items, items))
        this.items.clear()
        this.items.addAll(items)
        diff.dispatchUpdatesTo(this)
        // The passed view shows again on every submit, even when the new list is empty.
        view.setVisible(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Uses the history item's own id, the same key the diff matches on.
     */
    override fun getItemId(position: Int): Long {
        return items[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 comes only from getItemViewType for an OrderItem. Any other value, including 2,
        // builds a placeholder.
        return if (viewType == 0) {
            GridViewHolder(GridItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
                .apply {
                    // The listeners are attached once per holder and read item when they fire, so
                    // they always act on whichever item was bound last. After toggle,
                    // updateNestedList fills the grid only if the card is now selected.
                    // Deselecting leaves the nested adapter's earlier content in place.
                    binding.container.setOnClickListener {
                        selection.toggle(item.hashCode())
                        onPress(item)
                        updateNestedList()
                    }
                    binding.container.setOnLongClickListener {
                        onLongPress(item, binding.root)
                        true
                    }
                }
        } else {
            PlaceholderViewHolder(
                AutoInvestHistoryPlaceholderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Item -> 0
            else -> 2
        }
    }

    /**
     * Holds one order card. item is lateinit and set in bind, so the click listeners must not run
     * before the first bind.
     */
    inner class GridViewHolder(
        val binding: GridItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        lateinit var item: Item

        /**
         * Runs on every bind and builds a new nested adapter each time. The nested grid has no
         * item animator and uses the same column count as the resource value.
         */
        fun setupRecycler() {
            val adapter = GridFieldRvAdapter().apply { setHasStableIds(true) }
            with(binding.recyclerView) {
                setHasFixedSize(true)
                itemAnimator = null
                layoutManager = GridLayoutManager(this@FieldAdapter.context.applicationContext, spanCount)
                this.adapter = adapter
            }
        }

        /**
         * The cast only succeeds once setupRecycler has installed a GridFieldRvAdapter, which bind
         * does first.
         */
        fun updateNestedList() {
            if (selection.isSelected(item.hashCode())) {
                val toList = item.extraValues.toMutableList()
                // toList is a fresh mutable copy, so alignToColumns can change it without touching
                // item.extraValues.
                ListUtils.alignToColumns(toList, spanCount)
                (binding.recyclerView.adapter as GridFieldRvAdapter).submitList(toList)
            }
        }

        /**
         * item is assigned first because tracking, the listeners and updateNestedList all read it.
         */
        fun bind(item: Item) {
            this.item = item
            setupRecycler()
            selection.track(binding.container, item.hashCode())

            item.symbolName?.apply {
                with(binding.txtSymbolName) {
                    text = this@apply.text
                    // The view's id is replaced with the field's id, not only its text and colour.
                    id = this@apply.id
                    setTextColor(this@apply.color)
                }
            }
            // The description is hidden when it is null or blank. The other text views are only
            // written when their field is non-null, so a recycled view keeps earlier values
            // otherwise.
            binding.txtSymbolDescription.visibility =
                if (item.description?.text.isNullOrBlank()) View.GONE else View.VISIBLE
            item.description?.apply {
                with(binding.txtSymbolDescription) {
                    text = this@apply.text
                    id = this@apply.id
                    setTextColor(this@apply.color)
                }
            }
            item.autoInvestQuantity?.apply {
                with(binding.txtAutoInvestQuantity) {
                    text = this@apply.text
                    id = this@apply.id
                    setTextColor(this@apply.color)
                }
            }
            item.execType?.apply {
                with(binding.txtExecType) {
                    text = this@apply.text
                    id = this@apply.id
                    setTextColor(this@apply.color)
                }
            }
            binding.imgLogo.loadImage(item.order.getImageUrl())

            updateNestedList()
        }
    }

    /**
     * Has no bind logic, so onBindViewHolder skips it.
     */
    inner class PlaceholderViewHolder(
        private val binding: AutoInvestHistoryPlaceholderBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Both checks compare only ids, so an item that keeps its id counts as unchanged and gets no
     * change notification from the diff.
     */
    inner class DiffCallback(
        private val oldList: List<IAutoInvestHistoryItem>,
        private val newList: MutableList<out IAutoInvestHistoryItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.id == newItem.id
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.id == newItem.id
        }
    }

    companion object
}
