/*
 * Shows auto-invest history in a RecyclerView: order items get a swipeable row with texts and a
 * logo, and any other item gets a placeholder row. submitItems diffs the incoming list against the
 * adapter's own copy, by id and then by object identity, before it replaces that copy and
 * dispatches the changes. It then turns off the loading state of the given RecyclerView. Click
 * listeners are attached once per holder and read the holder's current item, so they act on
 * whatever bind stored last. Each listener closes that row's swipe layout under the item's
 * hash-code key, the same key bind registers.
 */
package com.lorrerel.investing.ui.autoinvest.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.binding.AutoInvestHistoryItemBinding
import com.lorrerel.binding.AutoInvestHistoryPlaceholderBinding
import com.lorrerel.utils.extension.loadImage
import com.lorrerel.utils.extension.setLoading
import com.lorrerel.view.customViews.swipeLayout.SwipeHelper
import com.lorrerel.view.main.autoInvest.history.AutoInvestHistoryViewModel.HistoryItem as IAutoInvestHistoryItem

class AutoInvestHistoryAdapter(
    private val onPress: (item: IAutoInvestHistoryItem) -> Unit,
    private val onDetailPress: (item: IAutoInvestHistoryItem) -> Unit,
    private val onLongPress: (item: IAutoInvestHistoryItem, holder: View) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One helper serves every row and tracks swipe layouts by string key, so closing a key affects
     * only the row bound to that item.
     */
    private val swipeHelper: SwipeHelper = SwipeHelper().apply { setEnabled(true) }

    /**
     * The adapter keeps its own list and copies the caller's elements into it, so later changes to
     * the caller's list don't reach the adapter unnoticed.
     */
    private val items = mutableListOf<IAutoInvestHistoryItem>()

    fun submitItems(view: RecyclerView, items: List<IAutoInvestHistoryItem>) {
        // The callback holds a reference to this.items, so the diff must run before the clear
        // below; clearing first would diff against an empty list and report every row as inserted.
        val res: DiffUtil.DiffResult = DiffUtil.calculateDiff(HistoryDiffCallback(this.items, items))
        this.items.clear()
        this.items.addAll(items)
        // Updates are dispatched only after the list is replaced, so getItemCount already matches
        // the new size when the notifications arrive.
        res.dispatchUpdatesTo(this)
        view.setLoading(false)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_ORDER -> {
                val binding = AutoInvestHistoryItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                // Listeners are created once per holder rather than on every bind, and they rely
                // on bind having set holder.item before any click.
                return HistoryViewHolder(binding).also { holder ->

                    holder.binding.btnDetails.setOnClickListener {
                        onDetailPress(holder.item)
                        swipeHelper.close(holder.item.hashCode().toString())
                    }

                    holder.binding.layoutMain.setOnClickListener {
                        onPress(holder.item)
                        swipeHelper.close(holder.item.hashCode().toString())
                    }
                    holder.binding.layoutMain.setOnLongClickListener {
                        // The swipe closes before the callback runs, so anything the callback
                        // shows appears over a closed row.
                        swipeHelper.close(holder.item.hashCode().toString())
                        onLongPress(holder.item, holder.binding.root)
                        // Returning true consumes the long press, so no ordinary click follows it.
                        return@setOnLongClickListener true
                    }
                }
            }
            else -> {
                val binding = AutoInvestHistoryPlaceholderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                return PlaceholderViewHolder(binding)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only OrderItem gets the order layout; every other subtype becomes a placeholder.
        return when (items[position]) {
            is IAutoInvestHistoryItem.OrderItem -> TYPE_ORDER
            else -> TYPE_PLACEHOLDER
        }
    }

    /**
     * Placeholder holders have nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryViewHolder) {
            holder.bind(items[position] as IAutoInvestHistoryItem.OrderItem)
        }
    }

    /**
     * Payloads are ignored, so a partial update does a full rebind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is HistoryViewHolder) {
            holder.bind(items[position] as IAutoInvestHistoryItem.OrderItem)
        }
    }

    companion object {
        private const val TYPE_ORDER = 0
        private const val TYPE_PLACEHOLDER = 2
    }

    inner class HistoryDiffCallback(
        private val oldList: List<IAutoInvestHistoryItem>,
        private val newList: List<IAutoInvestHistoryItem>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        // A new item object with the same id may carry new texts, so only the same object counts
        // as unchanged.
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] === newList[newItemPosition]
        }
    }

    inner class HistoryViewHolder(internal val binding: AutoInvestHistoryItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * This stays unset until the first bind, and the click listeners read it.
         */
        internal lateinit var item: IAutoInvestHistoryItem.OrderItem

        fun bind(item: IAutoInvestHistoryItem.OrderItem) {
            this.item = item
            // Swipe layouts are keyed by the item's hash code
            swipeHelper.bindLayout(binding.swipeLayout, item.hashCode().toString())

            // A recycled row keeps the last item's texts, so a null cell empties its view.
            binding.include.txtSymbolName.text = null
            item.symbolName?.let {
                binding.include.txtSymbolName.text = it.text
                binding.include.txtSymbolName.id = it.id
                binding.include.txtSymbolName.setTextColor(it.color)
            }
            // Visibility is set before the let, so a null or blank description hides the view even
            // though the recycled view keeps its old text.
            binding.include.txtSymbolDescription.isVisible = !item.description?.text.isNullOrBlank()
            item.description?.let {
                binding.include.txtSymbolDescription.text = it.text
                binding.include.txtSymbolDescription.id = it.id
                binding.include.txtSymbolDescription.setTextColor(it.color)
            }
            binding.include.txtQuantity.text = null
            item.autoInvestQuantity?.let {
                binding.include.txtQuantity.text = it.text
                binding.include.txtQuantity.id = it.id
                binding.include.txtQuantity.setTextColor(it.color)
            }
            binding.include.txtExecType.text = null
            item.execType?.let {
                binding.include.txtExecType.text = it.text
                binding.include.txtExecType.id = it.id
                binding.include.txtExecType.setTextColor(it.color)
            }
            // The logo is requested again on every bind, including rebinds of the same item.
            binding.include.imgLogo.loadImage(item.order.getImageUrl())
        }
    }

    /**
     * This holder has no bind step and shows only its inflated layout.
     */
    inner class PlaceholderViewHolder(private val binding: AutoInvestHistoryPlaceholderBinding) : RecyclerView.ViewHolder(binding.root)
}
