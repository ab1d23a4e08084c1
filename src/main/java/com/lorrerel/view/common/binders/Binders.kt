/*
 * Each binder implements ItemAdapter: createViewHolder builds a row in code, mostly through row,
 * and bind casts the item and finds views by child index, so the order of views at creation must
 * match the indices bind reads. Editable rows commit through onCommit, hand a real change to the
 * item and then call their update callback.
 */
package com.lorrerel.view.common.binders

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.adapter.ItemAdapter
import com.lorrerel.utils.extension.DateExtensions
import com.lorrerel.utils.extension.DateStyle
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.setOnDoneAction
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ButtonItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.HeaderItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.LevelItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.PropertyItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ScreenPoint2
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ValueItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.DrawingLevel
import java.util.Date

// The rows of a property sheet, one binder a row type; each builds its row's views in code.

class RowHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * A horizontal LinearLayout as the list item's root: full width, wrapped height, views centred
 * vertically. Each view passed gets width 0 and weight 1, so two views split the width equally.
 */
internal fun row(parent: ViewGroup, vararg views: View) = LinearLayout(parent.context).apply {
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    gravity = android.view.Gravity.CENTER_VERTICAL
    val pad = 8.dpToPx().toInt()
    setPadding(pad, pad / 2, pad, pad / 2)
    views.forEach { addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
}

/** A field whose text is handed to [commit] on the keyboard's done key or when it loses focus. */
internal fun EditText.onCommit(commit: (String) -> Unit) {
    setOnDoneAction(EditorInfo.IME_ACTION_DONE) { commit(text.toString()) }
    setOnFocusChangeListener { _, hasFocus -> if (!hasFocus) commit(text.toString()) }
}

private fun numberField(parent: ViewGroup) = EditText(parent.context).apply {
    // Numeric keyboard with decimal point and sign; text such as '-' still reaches the field, so
    // callers parse it.
    inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
    setSingleLine()
}

class HeaderBinder : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup) = RowHolder(row(parent, TextView(parent.context).apply { setTypeface(typeface, Typeface.BOLD) }))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        ((holder.itemView as ViewGroup).getChildAt(0) as TextView).text = (item as HeaderItem).title
    }
}

/** A point: its time, and its price to edit; an edit moves the point and calls [notifyUpdate]. */
class PropertyBinder(private val notifyUpdate: () -> Unit) : ItemAdapter {
    /**
     * Child 0 is the time label and child 1 the price field; bind reads them in that order.
     */
    override fun createViewHolder(parent: ViewGroup) = RowHolder(row(parent, TextView(parent.context), numberField(parent)))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        // data[0] is the point's time, read as epoch milliseconds by Date, and data[1] is its
        // price.
        val point = item as PropertyItem
        val row = holder.itemView as ViewGroup
        (row.getChildAt(0) as TextView).text = DateExtensions.formatDateTime(Date(point.data[0].toLong()), DateStyle.SHORT, DateStyle.SHORT, null, null)
        val price = row.getChildAt(1) as EditText
        price.setText(Instrument.format(point.instrument, point.data[1]))
        price.onCommit { text ->
            val value = text.toDoubleOrNull()
            if (value != null && value != point.data[1]) {
                // The point keeps its time and takes the new price, in data's [time, price] order.
                point.onPointChange(ScreenPoint2(listOf(point.data[0], value)))
                notifyUpdate()
            }
        }
    }
}

/** A level: its ratio in percent to edit, and a button that removes it through [onDelete]. */
class LevelBinder(private val onDelete: (DrawingLevel) -> Unit) : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val remove = ImageButton(parent.context).apply {
            setImageResource(R.drawable.ic_drawing_menu_remove)
            setBackgroundColor(Color.TRANSPARENT)
            contentDescription = parent.context.getString(R.string.drawing_level_remove)
        }
        // The field goes through row and takes the weighted width; the button, added afterwards
        // with default params, wraps its icon at the row's end.
        return RowHolder(row(parent, numberField(parent)).apply { addView(remove) })
    }

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val level = (item as LevelItem).level
        val row = holder.itemView as ViewGroup
        val value = row.getChildAt(0) as EditText
        value.setText(String.format(java.util.Locale.US, "%.1f", level.value * 100))
        // The reverse: '50' stores 0.5; text that doesn't parse leaves the level unchanged.
        value.onCommit { text -> text.toDoubleOrNull()?.let { level.value = it / 100 } }
        // Set on each bind so a recycled row removes the level it now shows.
        row.getChildAt(1).setOnClickListener { onDelete(level) }
    }
}

/** The button that adds a level through [onAdd]. */
class AddLevelBinder(private val onAdd: () -> Unit) : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup) = RowHolder(row(parent, Button(parent.context).apply { setText(R.string.drawing_level_add) }))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        (holder.itemView as ViewGroup).getChildAt(0).setOnClickListener { onAdd() }
    }
}

/** A titled value to edit as text; an edit goes to the item and calls [notifyUpdate]. */
class ValueBinder(private val notifyUpdate: () -> Unit) : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup) = RowHolder(row(parent, TextView(parent.context), numberField(parent)))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val value = item as ValueItem
        val row = holder.itemView as ViewGroup
        (row.getChildAt(0) as TextView).text = value.title
        val field = row.getChildAt(1) as EditText
        field.setText(value.value)
        field.onCommit { text ->
            if (text != value.value) {
                value.onValueChange(text)
                notifyUpdate()
            }
        }
    }
}

/** A titled button with a swatch of the item's colour, if any. */
class ButtonBinder : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup) = RowHolder(row(parent, Button(parent.context)))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {
        val button = item as ButtonItem
        val view = (holder.itemView as ViewGroup).getChildAt(0) as Button
        view.text = button.title
        // Without a colour the swatch is null, and passing null clears a swatch a recycled button
        // may still show.
        val swatch = button.color?.let { color ->
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(color)
                val size = 16.dpToPx().toInt()
                // Gives the oval a 16 dp intrinsic size, which
                // setCompoundDrawablesWithIntrinsicBounds uses as its bounds; a GradientDrawable
                // has none without it.
                setSize(size, size)
            }
        }
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, swatch, null)
        view.setOnClickListener { button.onClick() }
    }
}

class SpacerBinder : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup) = RowHolder(blank(parent, 12))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {}
}

class DividerBinder : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup) = RowHolder(blank(parent, 1).apply { setBackgroundColor(Color.LTGRAY) })

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {}
}

class EmptyBinder : ItemAdapter {
    override fun createViewHolder(parent: ViewGroup) = RowHolder(blank(parent, 24))

    override fun bind(holder: RecyclerView.ViewHolder, item: Any) {}
}

/**
 * A content-free view spanning the list's width, its height given in dp and converted to whole
 * pixels.
 */
private fun blank(parent: ViewGroup, heightDp: Int) = View(parent.context).apply {
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightDp.dpToPx().toInt())
}
