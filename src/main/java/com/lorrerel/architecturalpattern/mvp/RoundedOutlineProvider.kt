/*
 * Outline with rounded corners; a view clips to it only when its clipToOutline is true.
 */
package com.lorrerel.architecturalpattern.mvp

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Clips a view to its bounds with corners of [radius] pixels. */
class RoundedOutlineProvider(private val radius: Float) : ViewOutlineProvider() {
    /**
     * Uses the view's size at each call, so the outline follows a resized view.
     */
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
