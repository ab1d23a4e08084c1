/*
 * An AppCompatButton whose label and flat colour an action sets, and whose label can carry extra
 * lines below it.
 */
package com.lorrerel.view.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button of an alert or order screen (create alert; buy, sell, modify): a plain button in the
 * app's theme, or filled in an action's colour.
 */
class CustomAlertButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {

    fun setAction(text: String, color: Int) {
        this.text = text
        setBackgroundColor(color)
    }

    private var label: CharSequence? = null

    /** Shows [items] (what a tap will do, e.g. the settings it saves) under the button's label. */
    fun setItems(items: List<String>) {
        // The first call saves the current text as the label, so later calls rebuild from it
        // instead of stacking lines: 'Save' with 'A' and 'B' always reads Save, A and B on three
        // lines.
        val label = label ?: text.also { label = it }
        text = (listOf(label) + items).joinToString("\n")
    }
}
