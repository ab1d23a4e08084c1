/*
 * Builds a ColorPicker from the caller's configuration block and shows the palette's colours in a
 * grid on the view stack, routing the chosen colour to the picker's callback.
 */
package com.lorrerel.core.ui

import com.lorrerel.utils.settings.ColorPalette

/** Dialogs the chart opens over the current screen. */
object Dialogs {
    /** The palette's colours to pick from, the current one marked; a pick goes to [ColorPicker.onColorSelected]. */
    fun showColorPicker(init: ColorPicker.() -> Unit) {
        // Without a currentColor call, the grid is given null as the current colour; without
        // onColorSelected, a pick does nothing.
        val picker = ColorPicker().apply(init)
        ViewStack.instance.showGrid<Int> { grid ->
            grid.setItems(ColorPalette.values().map { it.color }, picker.current())
            grid.setOnItemSelected { color ->
                picker.selected(color)
                Unit
            }
            Unit
        }
    }

    class ColorPicker {
        internal var current: () -> Int? = { null }
        internal var selected: (Int) -> Unit = {}

        fun currentColor(provider: () -> Int) {
            current = provider
        }

        fun onColorSelected(block: (Int) -> Unit) {
            selected = block
        }
    }
}
