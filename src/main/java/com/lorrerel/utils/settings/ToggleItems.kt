/*
 * Carries a switch row's title, state and handler. Disabled passes an empty handler, so a toggle
 * event that still reaches it changes nothing; Enabled passes the caller's.
 */
package com.lorrerel.utils.settings

import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty

/** A titled switch of a property sheet, shown [checked]; only an Enabled one can be switched. */
sealed class ToggleItems(val title: String, val checked: Boolean, val onToggle: (Boolean) -> Unit) : DrawingProperty() {
    class Enabled(title: String, checked: Boolean, onToggle: (Boolean) -> Unit) : ToggleItems(title, checked, onToggle)

    class Disabled(title: String, checked: Boolean) : ToggleItems(title, checked, {})
}
