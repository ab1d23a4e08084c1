/*
 * Pads a cell list to whole rows: 7 cells in 3 columns gain 2 empty cells, and 0 columns change
 * nothing.
 */
package com.lorrerel.utils

import com.lorrerel.core.ui.model.CellValue

object ListUtils {
    /** Fills the last row of a grid of [columns] with empty cells, so that every row is whole. */
    fun alignToColumns(cells: MutableList<CellValue>, columns: Int) {
        while (columns > 0 && cells.size % columns != 0) cells += CellValue("")
    }
}
