/*
 * Displays a mixed list of settings items. Each item's class maps to a view type, and holder
 * creation, binding and attach/detach go to the ItemAdapter registered for that type. Colour rows
 * open the colour picker seeded from the item's current value and report picks through its
 * onValueChanged. The candle row opens CandleStyleFragment on the given FragmentManager. setItems
 * replaces the list and rebinds every row.
 */
package com.lorrerel.view.main.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.core.ui.settings.ItemTypes
import com.lorrerel.core.ui.Dialogs
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.adapter.ItemAdapter
import com.lorrerel.utils.extension.resolveColor
import com.lorrerel.view.adapter.CandlePickAdapter
import com.lorrerel.view.adapter.CheckItemAdapter
import com.lorrerel.view.adapter.ColorPickAdapter
import com.lorrerel.view.adapter.ToggleItemAdapter
import com.lorrerel.view.main.chart.candlestyle.CandleStyleFragment

/**
 * The rows of a settings list: section headers, check and toggle rows, colours (picked from the
 * palette) and the candle style (picked on the candle style sheet, shown on [fragmentManager]).
 */
class ChartSettingsAdapter(private val fragmentManager: FragmentManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** In a bottom sheet the rows show the sheet's colour; elsewhere they take the theme's primary colour. */
    var inBottomSheet = false

    private var items: List<ItemTypes<*>> = emptyList()

    /**
     * Every value getItemViewType returns needs an entry here, because getValue throws for a
     * missing key.
     */
    private val itemAdapters: Map<Int, ItemAdapter> = mapOf(
        HEADER to HeaderAdapter,
        CHECK to CheckItemAdapter(R.layout.item_setting_check),
        TOGGLE to ToggleItemAdapter(R.layout.item_setting_check),
        COLOR to ColorPickAdapter(R.layout.item_setting_color) { item -> Dialogs.showColorPicker { currentColor { item.value.invoke() }; onColorSelected { item.onValueChanged(it) } } },
        CANDLE to CandlePickAdapter(R.layout.item_setting_candle) {
            CandleStyleFragment().show(fragmentManager, "CandleStyleFragment")
        },
    )

    fun setItems(items: List<ItemTypes<*>>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Any item that is none of the four kinds is treated as a header, so it must be an
     * ItemTypes.Label or the header's bind throws on its cast.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ItemTypes.CheckItem -> CHECK
        is ItemTypes.ToggleItem -> TOGGLE
        is ItemTypes.ColorItem -> COLOR
        is ItemTypes.CandleItem -> CANDLE
        else -> HEADER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        itemAdapters.getValue(viewType).createViewHolder(parent).also {
            // inBottomSheet is read when a holder is created, so changing it affects only holders
            // made afterwards.
            if (!inBottomSheet) it.itemView.setBackgroundColor(parent.context.resolveColor(R.attr.color_primary))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        itemAdapters.getValue(holder.itemViewType).bind(holder, items[position] as Any)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) =
        itemAdapters.getValue(holder.itemViewType).onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) =
        itemAdapters.getValue(holder.itemViewType).onViewDetachedFromWindow(holder)

    /** A section's title (an ItemTypes.Label). */
    private object HeaderAdapter : ItemAdapter {
        override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_setting_header, parent, false)) {}

        override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
            (holder.itemView as TextView).text = (item as ItemTypes.Label).text
        }
    }

    /**
     * Private view-type keys; they need only be distinct, and getItemViewType and itemAdapters
     * must use the same ones.
     */
    private companion object {
        const val HEADER = 0
        const val CHECK = 1
        const val TOGGLE = 2
        const val COLOR = 3
        const val CANDLE = 4
    }
}
