package com.lorrerel.utils.selection

import android.view.View
import java.util.WeakHashMap

/**
 * Which keys of a list are selected (with single selection, one at most); the views tracked for
 * a key show its selected state.
 */
class SelectionTracker private constructor() {
    private var single = false
    private val selected = mutableSetOf<Int>()
    private val views = WeakHashMap<View, Int>()

    fun setSingleSelection(single: Boolean) {
        this.single = single
    }

    fun toggle(key: Int) {
        if (!selected.remove(key)) {
            if (single) selected.clear()
            selected += key
        }
        views.forEach { (view, viewKey) -> view.isSelected = viewKey in selected }
    }

    fun isSelected(key: Int) = key in selected

    fun track(view: View, key: Int) {
        views[view] = key
        view.isSelected = isSelected(key)
    }

    companion object {
        fun create() = SelectionTracker()
    }
}
