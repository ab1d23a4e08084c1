/*
 * A StateListDrawable uses the first state set that matches: pressed gives an 80%-brightness
 * shade, not enabled gives grey, and anything else the colour, all as 8 dp rounded rectangles.
 */
package com.lorrerel.view.customViews

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.lorrerel.utils.extension.dpToPx

/** Backgrounds of the app's filled buttons: rounded, in a colour, darker while pressed. */
object ButtonBackgrounds {
    fun create(color: Int): Drawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), shape(darker(color)))
        addState(intArrayOf(-android.R.attr.state_enabled), shape(Color.GRAY))
        // An empty set matches every state, so it must stay last.
        addState(intArrayOf(), shape(color))
    }

    private fun shape(color: Int) = GradientDrawable().apply {
        cornerRadius = 8.dpToPx()
        setColor(color)
    }

    private fun darker(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Scales brightness only: value 1.0 becomes 0.8, while hue, saturation and alpha are kept.
        hsv[2] *= 0.8f
        return Color.HSVToColor(Color.alpha(color), hsv)
    }
}
