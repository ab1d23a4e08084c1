package com.lorrerel.utils.settings

import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty
import java.util.UUID

/** A line between the rows of a property sheet: across the sheet, or inset by the rows' padding. */
sealed class Separator : DrawingProperty() {
    override val id: UUID = UUID.randomUUID()

    class Center : Separator()

    class Padding : Separator()
}
