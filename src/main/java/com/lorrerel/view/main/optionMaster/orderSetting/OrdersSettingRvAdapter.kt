/*
 * Binds each settings row to a title and a button showing its selected value. The button cycles
 * the value on the shared Item object itself, so the presenter sees the change through the same
 * instance it holds.
 */
package com.lorrerel.view.main.optionMaster.orderSetting

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.tradethepool.R

/**
 * The rows of the orders settings: each its title and its value; a tap on the value takes the
 * row's next value and hands the row to [onItemChanged]. The rows show in the dialog of
 * [fragmentManager]'s host and open no dialogs of their own.
 */
class OrdersSettingRvAdapter(
    @Suppress("UNUSED_PARAMETER") fragmentManager: FragmentManager,
    private val onItemChanged: (OrdersSettingPresenter.Item) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<OrdersSettingPresenter.Item> = emptyList()

    fun setItems(items: List<OrdersSettingPresenter.Item>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int) = items[position].id

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.orders_setting_row, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.findViewById<TextView>(R.id.txtSettingTitle).text = item.title
        // The listener is set again on each bind and captures the item bound at that time.
        holder.itemView.findViewById<Button>(R.id.btnSettingValue).apply {
            text = item.values[item.selected]
            setOnClickListener {
                // Wraps around: with four values, index 3 goes to 0; with Buy and Sell it toggles.
                item.selected = (item.selected + 1) % item.values.size
                // Only this row is redrawn; its position is read at tap time.
                notifyItemChanged(holder.bindingAdapterPosition)
                // Runs after the change, so the pending message reads the new selection.
                onItemChanged(item)
            }
        }
    }
}
