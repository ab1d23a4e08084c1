/*
 * Gives the closed shapes their edges and their area, both built from the same corners, so the
 * fill and the outline match.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.polygon

import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ShapeToolView

/** A closed polygon through its points (the triangle), filled. */
class PolygonToolView(core: DrawingCore) : ShapeToolView(core) {
    override fun segments(rect: RectF) = (0 until core.pointCount).map {
        // The modulo wraps the last edge back to the first point: with three points the edges are
        // 0-1, 1-2 and 2-0.
        val next = (it + 1) % core.pointCount
        Segment(px(it), py(it), px(next), py(next))
    }

    override fun selectionArea(): Path = polygon(*Array(core.pointCount) { PointF(px(it), py(it)) })
}

/** A rectangle with its two points at opposite corners, filled. */
class RectangleToolView(core: DrawingCore) : ShapeToolView(core) {
    /**
     * Each corner mixes one point's x with the other point's y, in order round the box, so the
     * edges never cross whichever corners the points take.
     */
    private fun corners() = arrayOf(PointF(px(0), py(0)), PointF(px(1), py(0)), PointF(px(1), py(1)), PointF(px(0), py(1)))

    override fun segments(rect: RectF): List<Segment> {
        val corners = corners()
        return corners.indices.map {
            val next = corners[(it + 1) % corners.size]
            Segment(corners[it].x, corners[it].y, next.x, next.y)
        }
    }

    override fun selectionArea(): Path = polygon(*corners())
}
