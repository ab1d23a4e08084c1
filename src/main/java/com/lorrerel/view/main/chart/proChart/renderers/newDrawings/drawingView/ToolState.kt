/*
 * Holds the plain state a tool view keeps between touches: how a dragged point may move, whether
 * the tool is selected and which point is picked, and the drag under way with the screen points it
 * started from.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView

import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ScreenPoints2

/** How a dragged point moves: freely, or only up and down (its time kept). */
enum class MovingType {
    ALL,
    /**
     * HorizontalLineToolView sets this in its init block.
     */
    ONLY_Y,
}

enum class SelectionState {
    SELECTED,
}

/** A tool's selection: the point being dragged (−1 for none) and whether the tool is selected (null: not). */
class Selection(
    var selectedPointNo: Int = -1,
    var currentState: SelectionState? = null,
)

/**
 * A drag of a tool: where it started, the point dragged (−1 for none), whether the whole tool
 * moves, whether the drag has begun, and the tool's screen points when it began.
 */
class Movement(
    var prevX: Float = 0f,
    var prevY: Float = 0f,
    var movingPointNo: Int = -1,
    var wholeTool: Boolean = false,
    var movingRightNow: Boolean = false,
    var prevScreenPoints: ScreenPoints2? = null,
)
