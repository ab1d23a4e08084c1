/*
 * Supplies the row types of an indicator settings list, one ItemAdapter per kind of property. Each
 * createViewHolder builds a PropertyHolder and attaches its listeners once. Each bind stores the
 * current item in holder.property, and the listeners cast and act on that field, so a recycled
 * holder edits the item it now shows. Edits go straight into the property objects, through
 * onChanged or by setting color and width. After a dialog choice the row is bound again so it
 * shows the new value.
 */
package com.lorrerel.view.settings.items

import android.content.res.ColorStateList
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.core.ui.Dialogs
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.adapter.ItemAdapter
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.onTextChanged
import com.lorrerel.utils.settings.ColorPalette
import com.lorrerel.utils.settings.LineWidth
import com.lorrerel.view.main.chart.proChart.renderers.indicator.EnumProperty
import com.lorrerel.view.main.chart.proChart.renderers.indicator.TextProperty
import com.lorrerel.view.main.chart.proChart.renderers.indicator.TimeProperty
import com.lorrerel.view.main.chart.proChart.renderers.indicator.TitleProperty
import com.lorrerel.view.main.chart.proChart.renderers.indicators.FillStyle
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle

/** A row's holder: the property it shows now, for its views' listeners. */
private class PropertyHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Null until the first bind; each factory's listeners cast it to the type that factory binds.
     */
    var property: Any? = null
    /** True while bind fills the views, so that their listeners take no input. */
    var binding = false
}

/**
 * attachToRoot is false because the RecyclerView adds the row itself; the parent still supplies
 * the layout params.
 */
private fun inflate(parent: ViewGroup, layout: Int) = PropertyHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))

private fun View.title() = findViewById<TextView>(R.id.txtTitle)

/** A readable name of an enum constant: LINE_WIDTH → "Line width". */
private fun readable(name: String) = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

/** The sheet's heading. */
class TitleViewFactory : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = inflate(parent, R.layout.item_property_title)

    /**
     * The layout's root view must itself be a TextView and the item a TitleProperty, or the casts
     * throw ClassCastException.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        (holder.itemView as TextView).text = (item as TitleProperty).title
    }
}

/** A number typed in; each change goes to the property. */
class InputFieldViewFactory : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = inflate(parent, R.layout.item_property_input).apply {
        itemView.findViewById<EditText>(R.id.edValue).apply {
            // Allows digits and a decimal point; no sign flag is set.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            // The raw text goes to onChanged even when it is empty or partial; parsing it is up to
            // the property.
            onTextChanged { if (!binding) (property as TextProperty).onChanged(it) }
        }
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val row = holder as PropertyHolder
        val property = item as TextProperty
        row.property = property
        // Set before setText because setText fires the text watcher; without the flag every bind
        // would send the shown value back through onChanged.
        row.binding = true
        row.itemView.title().text = property.title
        row.itemView.findViewById<EditText>(R.id.edValue).setText(property.value())
        row.binding = false
    }
}

/** A time of day typed as HH:mm; each valid one goes to the property. */
class InputTimeFieldViewFactory : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = inflate(parent, R.layout.item_property_input).apply {
        itemView.findViewById<EditText>(R.id.edValue).apply {
            inputType = InputType.TYPE_CLASS_DATETIME or InputType.TYPE_DATETIME_VARIATION_TIME
            onTextChanged { typed ->
                val parts = typed.split(':').mapNotNull { it.toIntOrNull() }
                if (!binding && parts.size == 2 && parts[0] in 0..23 && parts[1] in 0..59) (property as TimeProperty).onChanged(parts[0] * 60 + parts[1])
            }
        }
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val row = holder as PropertyHolder
        val property = item as TimeProperty
        row.property = property
        row.binding = true
        row.itemView.title().text = property.title
        // Minutes are turned back into text: 570 shows as 09:30 and 5 as 00:05.
        row.itemView.findViewById<EditText>(R.id.edValue).setText(String.format("%02d:%02d", property.value() / 60, property.value() % 60))
        row.binding = false
    }
}

/** A value picked from a list; the row shows the current one. */
class EnumListViewFactory : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = inflate(parent, R.layout.item_property_choice).apply {
        // After a choice the lambda rebinds this holder, reading property at that point, after
        // onChanged has stored the new value.
        itemView.setOnClickListener { pick(property as EnumProperty<*>) { bind(this, property!!) } }
    }

    private fun <T> pick(property: EnumProperty<T>, shown: () -> Unit) = ViewStack.instance.showChoice<T> {
        it.setTitle { property.title }
        // Titles and values are parallel lists in the order of property.values, and itemDefault
        // marks the current value.
        it.itemsTitle { property.values.map { value -> readable(property.names(value)) } }
        it.itemsValue { property.values }
        it.itemDefault { property.value() }
        // onChanged runs before shown(), so the rebind reads the stored value.
        it.choice { value ->
            property.onChanged(value)
            shown()
        }
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        // The unchecked cast lets names() take the value typed as Any?.
        @Suppress("UNCHECKED_CAST")
        val property = item as EnumProperty<Any?>
        (holder as PropertyHolder).property = property
        holder.itemView.title().text = property.title
        holder.itemView.findViewById<TextView>(R.id.txtValue).text = readable(property.names(property.value()))
    }
}

/** A line's look: its colour and its width, each picked from a list. */
class PenViewFactory : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = inflate(parent, R.layout.item_property_pen).apply {
        itemView.findViewById<Button>(R.id.btnColor).setOnClickListener {
            val style = property as SeriesStyle
            Dialogs.showColorPicker {
                currentColor { style.color }
                // this@apply is the holder, so the rebind repaints the button's tint in the new
                // colour.
                onColorSelected { style.color = it; bind(this@apply, style) }
            }
        }
        itemView.findViewById<Button>(R.id.btnWidth).setOnClickListener {
            val style = property as SeriesStyle
            // Read before the dialog opens, so the dialog's lambdas capture only the string.
            val title = itemView.context.getString(R.string.indicator_line_width)
            ViewStack.instance.showChoice<LineWidth> { dialog ->
                dialog.setTitle { title }
                // Labels truncate dpWidth to an int, the same text bind puts on the button; for
                // example, 1.5 shows as 1.
                dialog.itemsTitle { LineWidth.values().map { width -> width.dpWidth.toInt().toString() } }
                dialog.itemsValue { LineWidth.values().toList() }
                dialog.itemDefault { style.width }
                dialog.choice { width ->
                    style.width = width
                    bind(this, style)
                }
            }
        }
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val style = item as SeriesStyle
        (holder as PropertyHolder).property = style
        holder.itemView.title().text = readable(style.type.name)
        holder.itemView.findViewById<Button>(R.id.btnColor).backgroundTintList = ColorStateList.valueOf(style.color)
        holder.itemView.findViewById<Button>(R.id.btnWidth).text = style.width.dpWidth.toInt().toString()
    }
}

/** A fill's colour, picked from a list; the fill keeps its transparency. */
class BackgroundViewFactory : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = inflate(parent, R.layout.item_setting_color).apply {
        itemView.findViewById<Button>(R.id.btnColor).setOnClickListener {
            val fill = property as FillStyle
            Dialogs.showColorPicker {
                currentColor { fill.color or ALPHA }
                // ALPHA (-0x1000000) is 0xFF000000, the top byte. The picker gets the colour made
                // opaque, and the picked colour's top byte is replaced with the fill's own. With
                // fill 0x40FF0000 and pick 0xFF00FF00, 0x0000FF00 or 0x40000000 gives 0x4000FF00.
                onColorSelected { fill.color = (it and ALPHA.inv()) or (fill.color and ALPHA); bind(this@apply, fill) }
            }
        }
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val fill = item as FillStyle
        (holder as PropertyHolder).property = fill
        holder.itemView.title().setText(R.string.indicator_fill)
        // The swatch is tinted opaque, so it shows the hue even when the fill is mostly
        // transparent.
        holder.itemView.findViewById<Button>(R.id.btnColor).backgroundTintList = ColorStateList.valueOf(fill.color or ALPHA)
    }

    private companion object {
        const val ALPHA = -0x1000000
    }
}

/** A line between rows: inset by the rows' padding, or across the sheet. */
class SeparatorViewFactory(private val padding: Boolean) : ItemAdapter {
    /**
     * A plain View with no layout file; its MarginLayoutParams carry the side inset and the gap
     * above and below.
     */
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = PropertyHolder(View(parent.context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1.dpToPx().toInt()).apply {
            val inset = if (padding) 16.dpToPx().toInt() else 0
            setMargins(inset, 8.dpToPx().toInt(), inset, 8.dpToPx().toInt())
        }
        setBackgroundResource(R.color.chart_grid)
    })

    /**
     * Nothing to bind: the line carries no data.
     */
    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {}
}
