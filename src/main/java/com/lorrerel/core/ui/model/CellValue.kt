package com.lorrerel.core.ui.model

import android.graphics.Color
import android.view.View

/**
 * One shown value of an entity (a cell): its text and colour, its column's title (in [titleColor])
 * and id.
 */
data class CellValue(
    val text: String,
    val id: Int = View.NO_ID,
    val color: Int = 0,
    val title: String = "",
    val titleColor: Int = Color.GRAY,
) {
    /** The text as a details field (market info) shows it. */
    val value: String
        get() = text
}
