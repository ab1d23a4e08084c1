/*
 * Builds a header row from a list of TableHeader values, one text view per column, each zero wide
 * and sized by its weight. Set the text size, default sort and sort display before calling
 * setItems, because it reads them only while building. Changing them later has no effect until
 * setItems runs again.
 */
package com.lorrerel.investing.customView.tableHeader

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.lorrerel.profinanceapi.enums.SortDirection

/**
 * A list's header row: one title per [TableHeader], sized by its weight. With sorting shown, the
 * selected column (else the first) carries the arrow of the default sort direction.
 */
class TableHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var textSizePx = 0f
    private var defaultSort = SortDirection.NONE
    private var withShowSort = true

    fun setTextSize(px: Int) { textSizePx = px.toFloat() }
    fun setDefaultSort(direction: SortDirection) { defaultSort = direction }
    fun setWithShowSort(show: Boolean) { withShowSort = show }
    fun reset() = removeAllViews()

    fun setItems(items: List<TableHeader>, selected: TableHeader?) {
        removeAllViews()
        // The arrow goes on the selected header, matched by identity, or on the first header when
        // none is selected; an empty list adds no views.
        val sorted = selected ?: items.firstOrNull()
        for (item in items) {
            val arrow = when {
                !withShowSort || item !== sorted -> ""
                defaultSort == SortDirection.ASCENDING -> " ▲"
                defaultSort == SortDirection.DESCENDING -> " ▼"
                else -> ""
            }
            addView(AppCompatTextView(context).apply {
                id = item.key
                text = item.text + arrow
                gravity = item.textGravity
                setTextColor(Color.LTGRAY)
                // A size of zero or below, including the unset starting value, leaves the text
                // view's own size.
                if (textSizePx > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, item.weight))
        }
    }
}
