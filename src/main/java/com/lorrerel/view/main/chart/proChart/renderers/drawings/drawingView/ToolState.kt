/*
 * The aliases let legacy tool views use the new tools' selection types under the old names, while
 * Movement keeps the legacy drag state. Its defaults describe no drag: point number -1, not the
 * whole tool, not moving, and no saved points.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView

import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.ScreenPoints

/** A legacy tool's selection: the new tools' one. */
typealias Selection = com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.Selection

typealias SelectionState = com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.SelectionState

typealias MovingType = com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.MovingType

/** A drag of a legacy tool, as the new tools' Movement but over legacy screen points. */
class Movement(
    var prevX: Float = 0f,
    var prevY: Float = 0f,
    var movingPointNo: Int = -1,
    var wholeTool: Boolean = false,
    var movingRightNow: Boolean = false,
    var prevScreenPoints: ScreenPoints? = null,
)
