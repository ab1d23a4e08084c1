/*
 * A HorizontalScrollView without a scroll bar; scroll x 0 is the closed state, and close animates
 * back to it.
 */
package com.lorrerel.view.customViews.swipeLayout

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** A list row that a sideways swipe scrolls open to show the actions laid out past its end. */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {
    init {
        isHorizontalScrollBarEnabled = false
    }

    fun close() = smoothScrollTo(0, 0)
}
