/*
 * Holds one shared anti-aliased Paint in the given colour; callers set its text size before
 * drawing.
 */
package com.lorrerel.utils.drawing

import android.graphics.Paint

/** How a chart label's text is painted: its colour, anti-aliased; the size is set per label. */
class TextStyle(val textColor: Int) {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = textColor }
}
