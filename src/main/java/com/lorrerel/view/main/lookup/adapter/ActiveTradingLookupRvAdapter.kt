/*
 * Shows lookup results as rows with the instrument's name, description and price and a mark when
 * the item is added, and routes each row's taps to the caller. Row views and their buttons are
 * built once in onCreateViewHolder. Every listener looks up its item through the holder's current
 * position at tap time, so a recycled row acts on the item it now shows. setItems replaces the
 * list and hides the list view when it is empty.
 */
package com.lorrerel.view.main.lookup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.investing.ui.lookup.model.LookupItem
import com.lorrerel.investing.ui.lookup.model.SwipeItem
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.tradethepool.R

/**
 * The lookup's results: each row shows the instrument, its price and whether the caller's list
 * holds it; a tap on the row is the item's own action. The caller's [swipeItems] show as buttons
 * on each row ([onClose], then [onSwipeItem] with the row's symbol), and the row's menu button
 * goes to [onMenu] with the button and the row.
 */
class ActiveTradingLookupRvAdapter(
    private val swipeItems: List<SwipeItem>,
    private val context: Context,
    private val onClose: () -> Unit,
    private val onSwipeItem: (Pair<SwipeItem, SymbolId>) -> Unit,
    private val onMenu: (LookupItem, View, View) -> Unit,
) : RecyclerView.Adapter<ActiveTradingLookupRvAdapter.Holder>() {

    private var items: List<LookupItem> = emptyList()

    /** Shows [items] in [list]; the list hides while they are none. */
    fun setItems(list: RecyclerView, items: List<LookupItem>) {
        this.items = items
        list.isVisible = items.isNotEmpty()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Inflates with the adapter's own context rather than the parent's.
        val row = LayoutInflater.from(context).inflate(R.layout.item_lookup, parent, false)
        val swipeContainer = row.findViewById<LinearLayout>(R.id.swipeItems)
        val holder = Holder(row)
        // One button for each swipe item, in the caller's order, added to every row.
        swipeItems.forEach { swipeItem ->
            swipeContainer.addView(Button(context).apply {
                text = swipeItem.title
                setOnClickListener {
                    // The caller's close hook runs before the action, and the action gets the
                    // button's swipe item paired with the tapped row's symbol.
                    onClose()
                    onSwipeItem(swipeItem to items[holder.bindingAdapterPosition].symbolId)
                }
            })
        }
        row.setOnClickListener { items[holder.bindingAdapterPosition].onClick() }
        // Passes the menu button and the row view along with the item.
        holder.menu.setOnClickListener { onMenu(items[holder.bindingAdapterPosition], holder.menu, row) }
        return holder
    }

    /**
     * Only the texts and the added mark change on each bind; the listeners stay from creation.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.description.text = item.description
        holder.price.text = item.price
        holder.added.isVisible = item.isAdded
    }

    class Holder(row: View) : RecyclerView.ViewHolder(row) {
        val name: TextView = row.findViewById(R.id.txtSymbolName)
        val description: TextView = row.findViewById(R.id.txtSymbolDescription)
        val price: TextView = row.findViewById(R.id.txtPrice)
        val added: View = row.findViewById(R.id.imgAdded)
        val menu: View = row.findViewById(R.id.btnMenu)
    }
}
