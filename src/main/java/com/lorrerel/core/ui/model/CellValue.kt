package com.lorrerel.core.ui.model

import android.graphics.Color

/** One cell of a details list: a field's [title] (in [titleColor]) and its [value] (in [color]). */
data class CellValue(
    val id: String,
    val title: String,
    val value: String,
    val titleColor: Int = Color.GRAY,
    val color: Int = Color.BLACK,
) {
    /** The value as a list cell shows it. */
    val text: String
        get() = value
}
