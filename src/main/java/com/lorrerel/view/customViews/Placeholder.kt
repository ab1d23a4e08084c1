/*
 * A text view centred both ways, with a check for whether it is VISIBLE.
 */
package com.lorrerel.view.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** What a screen shows in place of a list or a detail that has nothing to show: a centred text. */
class Placeholder @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
    }

    /**
     * INVISIBLE and GONE both give false.
     */
    fun isVisible(): Boolean = visibility == VISIBLE
}
