package com.lorrerel.utils.extension

import android.content.res.Resources
import java.text.NumberFormat
import androidx.core.graphics.ColorUtils

/** Density-independent pixels to pixels, at the device's display density. */
fun Int.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density

/** The colour with its alpha channel replaced by [alpha] (0..255). */
fun withAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)

/** A number rounded to a whole one, with the locale's grouping. */
fun formatNumber(value: Double): String = NumberFormat.getIntegerInstance().format(value)

/** Scale-independent pixels to pixels, at the device's font scale. */
fun sp(value: Int): Float = value * Resources.getSystem().displayMetrics.scaledDensity
/** The colour as text, #AARRGGBB. */
fun Int.toHexColor(): String = String.format("#%08X", this)
