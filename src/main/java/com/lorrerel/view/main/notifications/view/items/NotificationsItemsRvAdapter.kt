/*
 * Lists notification items in a RecyclerView using the platform's two-line row: the title goes on
 * the first line, and the formatted time plus the text go on the second. The adapter holds the
 * list and the selected id. Both update() and a tap change the selection and redraw every row, and
 * onBindViewHolder marks the row whose id matches with the activated state and the selected-menu
 * colour.
 */
package com.lorrerel.view.main.notifications.view.items

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.profinanceapi.model.notifications.NotificationItem
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.DateExtensions
import com.lorrerel.utils.extension.DateStyle
import com.lorrerel.utils.extension.resolveColor
import com.lorrerel.utils.extension.withAlpha
import java.util.Date

/** The notification items: title, time and text; the selected one is marked, a tap selects one and goes to [onSelect]. */
class NotificationsItemsRvAdapter(private val onSelect: (NotificationItem) -> Unit) :
    RecyclerView.Adapter<NotificationsItemsRvAdapter.Holder>() {

    private var items: List<NotificationItem> = emptyList()
    /**
     * This is kept apart from the list, so a new list keeps the mark on whichever item carries the
     * same id. No row is marked while it is null or matches nothing.
     */
    private var selectedId: Long? = null

    /** Shows [items] with the item of [selectedId] marked and in view; a null keeps what is shown or marked. */
    fun update(list: RecyclerView, items: List<NotificationItem>? = null, selectedId: Long? = null) {
        items?.let { this.items = it }
        // A null argument is skipped, so update() can move the selection but never clear it.
        selectedId?.let { this.selectedId = it }
        notifyDataSetChanged()
        // Scrolls only when the selected id is in the list; otherwise indexOfFirst gives -1, which
        // takeIf drops.
        this.items.indexOfFirst { it.id == this.selectedId }.takeIf { it >= 0 }?.let(list::scrollToPosition)
    }

    override fun getItemCount() = items.size

    override fun getItemId(position: Int) = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than at bind time, so the row maps to the
            // item it currently shows.
            val item = items[holder.bindingAdapterPosition]
            selectedId = item.id
            notifyDataSetChanged()
            onSelect(item)
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // Example: a short date and time, then two spaces, then the item's text, all on the second
        // line.
        holder.text.text = DateExtensions.formatDateTime(Date(item.time), DateStyle.SHORT, DateStyle.SHORT, null, null) + "  " + item.text
        holder.itemView.isActivated = item.id == selectedId
        holder.itemView.setBackgroundColor(
            if (item.id == selectedId) holder.itemView.context.resolveColor(R.attr.color_menu_selected) else Color.TRANSPARENT
        )
    }

    class Holder(row: View) : RecyclerView.ViewHolder(row) {
        val title: TextView = row.findViewById<TextView>(android.R.id.text1).apply { setTextColor(context.resolveColor(R.attr.color_white)) }
        /**
         * The body colour is derived from the title's colour with alpha 0xB0 (176 of 255), so the
         * body reads dimmer than the title. For this reason it must stay declared after title.
         */
        val text: TextView = row.findViewById<TextView>(android.R.id.text2).apply { setTextColor(withAlpha(title.currentTextColor, 0xB0)) }
    }
}
