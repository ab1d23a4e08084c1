package com.lorrerel.core.ui.model

import android.view.View

/** One shown value of an entity (a cell): its text and colour, its column's title and id. */
data class CellValue(
    val text: String,
    val id: Int = View.NO_ID,
    val color: Int = 0,
    val title: String = "",
)
