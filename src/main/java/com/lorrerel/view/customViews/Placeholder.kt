package com.lorrerel.view.customViews

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The message a screen shows where its content would be while it has none. */
class Placeholder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun isVisible(): Boolean = visibility == VISIBLE
}
