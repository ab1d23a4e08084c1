/*
 * Shows aggregation types as selectable bars, with any other item drawn as an arrow card. The view
 * type is the layout resource id, so getItemViewType and onCreateViewHolder agree on which holder
 * to build. A bar click sends its type to onAggregationPress, and an arrow click calls
 * onAggregationMorePress. Assigning items reloads the whole list.
 */
package com.lorrerel.view.main.chart.aggregationBar

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.binding.ElementAggregationBarArrowBinding
import com.lorrerel.binding.ElementAggregationBarTypeBinding
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.resolveColor
import com.lorrerel.utils.settings.AggregationType

class AggregationBarAdapter(
    private val onAggregationPress: (AggregationType) -> Unit, private val onAggregationMorePress: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = listOf<AggregationBarItem>()
        /**
         * A full reload is needed because bind reads itemCount to decide whether the selected bar
         * stays clickable, so every row depends on the list size and not only on its own item.
         */
        @SuppressLint("NotifyDataSetChanged") set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not an AggregationBarType falls through to the arrow layout.
        return when (items[position]::class) {
            AggregationBarType::class -> R.layout.element_aggregation_bar_type
            else -> R.layout.element_aggregation_bar_arrow
        }
    }

    override fun getItemCount() = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.element_aggregation_bar_type -> {
                AggregationBarTypeHolder(ElementAggregationBarTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                    // The listener is attached once per holder, so the position is read at click
                    // time in onBarClick rather than captured here.
                    binding.card.setOnClickListener { onBarClick(this, it) }
                }
            }
            else -> {
                AggregationBarArrowHolder(ElementAggregationBarArrowBinding.inflate(LayoutInflater.from(parent.context), parent, false)).apply {
                    binding.card.setOnClickListener { onMoreClick(it) }
                }
            }
        }
    }

    private fun onMoreClick(view: View) {
        onAggregationMorePress()
    }

    private fun onBarClick(holder: AggregationBarTypeHolder, view: View) {
        // A lone bar opens the full aggregation list instead of selecting itself.
        if (itemCount > 1) {
            // The cast holds because only type holders get this listener, and their positions hold
            // AggregationBarType items.
            val type = items[holder.adapterPosition] as AggregationBarType
            onAggregationPress(type.type)
        } else {
            onAggregationMorePress()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Arrow items need no binding because their layout has no per-item data.
        when (item) {
            is AggregationBarType -> {
                (holder as AggregationBarTypeHolder)
                holder.bind(item)
            }
        }
    }

    inner class AggregationBarTypeHolder(val binding: ElementAggregationBarTypeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: AggregationBarType) {
            binding.title.text = StringResources.instance.getString(item.type.stringResId)
            if (item.selected) {
                // A selected bar is disabled when other items exist. When it is the only item it
                // stays enabled, so onBarClick can open the full list. For example, [selected M1]
                // gives itemCount 1, so the bar is enabled; [selected M1, H1, arrow] disables it.
                binding.card.isClickable = itemCount == 1
                binding.card.isEnabled = itemCount == 1
                binding.title.setTextColor(Color.WHITE)
                binding.card.setCardBackgroundColor(binding.root.context.resolveColor(R.attr.color_active))
                binding.card.cardElevation = 2.dpToPx()
            } else {
                // Every property is reset here because recycled holders may still carry the
                // selected styling.
                binding.card.isClickable = true
                binding.card.isEnabled = true
                binding.title.setTextColor(binding.root.context.resolveColor(R.attr.color_active))
                binding.card.setCardBackgroundColor(Color.TRANSPARENT)
                binding.card.cardElevation = 0F
            }
        }
    }

    inner class AggregationBarArrowHolder(val binding: ElementAggregationBarArrowBinding) : RecyclerView.ViewHolder(binding.root)
}
