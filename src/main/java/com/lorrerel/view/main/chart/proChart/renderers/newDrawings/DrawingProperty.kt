package com.lorrerel.view.main.chart.proChart.renderers.newDrawings

import java.util.UUID

/** A row of a property sheet (an indicator's or a drawing tool's); its id keeps the row's place in the list. */
interface DrawingProperty {
    val id: UUID
}
