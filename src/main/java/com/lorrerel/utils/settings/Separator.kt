/*
 * Being sealed, the only separator rows are Center and Padding, so code can tell the two apart by
 * subclass.
 */
package com.lorrerel.utils.settings

import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty

/** A line between the rows of a property sheet: across the sheet, or inset by the rows' padding. */
sealed class Separator : DrawingProperty() {
    class Center : Separator()

    class Padding : Separator()
}
