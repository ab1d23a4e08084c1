@file:JvmName("ViewExtensionsKt")

package com.lorrerel.utils.extension

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

/** A sheet's list: it scrolls inside the sheet and shows no glow at its ends. */
fun setupListView(list: RecyclerView) {
    list.isNestedScrollingEnabled = true
    disableOverScroll(list)
}

/** Pads the list's bottom by the navigation bar, so its last row scrolls clear of it. */
fun applyInsetsPadding(list: RecyclerView) = applyNavigationBarPadding(list)

/** The sheet's scrolling content hands its drags on to the sheet. */
fun NestedScrollView.enableNestedScrolling() {
    isNestedScrollingEnabled = true
}

/** The view shows no glow when scrolled past its ends. */
fun disableOverScroll(view: View) {
    view.overScrollMode = View.OVER_SCROLL_NEVER
}

/** Scrolls the list to [position] (the top for null). */
fun RecyclerView.setScrollPosition(position: Int?) = scrollToPosition(position ?: 0)

/** No overscroll glow at the ends of this view. */
fun View.clearOverscroll() = disableOverScroll(this)
