/*
 * Whether a row can be switched is set by the binder given, not read from the item, so Enabled and
 * Disabled rows are told apart only by which binder binds them.
 */
package com.lorrerel.view.common.toggle

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.utils.adapter.ItemAdapter
import com.lorrerel.utils.settings.ToggleItems
import com.lorrerel.view.common.binders.RowHolder
import com.lorrerel.view.common.binders.row

/** A titled switch; a [disabled] one shows dimmed and cannot be switched. */
class ToggleBinder(private val disabled: Boolean) : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup) = RowHolder(row(parent, TextView(parent.context), SwitchCompat(parent.context)))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val toggle = item as ToggleItems
        val row = holder.itemView as ViewGroup
        (row.getChildAt(0) as TextView).text = toggle.title
        val switch = row.getChildAt(1) as SwitchCompat
        // Cleared before isChecked is set, so restoring a recycled row's state is not reported to
        // the previous item's onToggle.
        switch.setOnCheckedChangeListener(null)
        switch.isChecked = toggle.checked
        switch.isEnabled = !disabled
        row.alpha = if (disabled) 0.5f else 1f
        // Attached last, so only the user's switching reaches onToggle.
        switch.setOnCheckedChangeListener { _, checked -> toggle.onToggle(checked) }
    }
}
