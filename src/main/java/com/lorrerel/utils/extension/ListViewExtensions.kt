@file:JvmName("ViewExtensionsKt")
@file:JvmMultifileClass

package com.lorrerel.utils.extension

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Scrolls the list to [position] (the top for null). */
fun RecyclerView.setScrollPosition(position: Int?) = scrollToPosition(position ?: 0)

/** No overscroll glow at the ends of this view. */
fun View.clearOverscroll() {
    overScrollMode = View.OVER_SCROLL_NEVER
}
