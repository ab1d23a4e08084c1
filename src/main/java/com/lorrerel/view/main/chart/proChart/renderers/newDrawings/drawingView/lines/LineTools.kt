/*
 * Holds the views of the line-based tools. Each describes its lines as segments built from the
 * screen points and the window, and ShapeToolView draws, halos and hit-tests them. Only the
 * channel also supplies an area.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.lines

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.MovingType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ShapeToolView

/** A trend line between its two points, with the rays its core asks for. */
class LineToolView(core: DrawingCore) : ShapeToolView(core) {
    override fun segments(rect: RectF) = listOf(Segment(px(0), py(0), px(1), py(1), core.rayType))
}

/** A vertical line across the window at its point's time. */
class VerticalLineToolView(core: DrawingCore) : ShapeToolView(core) {
    override fun segments(rect: RectF) = listOf(Segment(px(0), rect.top, px(0), rect.bottom))
}

/** A horizontal line across the window at its point's price, the price on a plate at the right. */
class HorizontalLineToolView(core: DrawingCore) : ShapeToolView(core) {
    init {
        // Drags keep the point's time and change only its price, since the line depends on price
        // alone.
        movingType = MovingType.ONLY_Y
    }

    override fun segments(rect: RectF) = listOf(Segment(rect.left, py(0), rect.right, py(0)))

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        val text = formatPrice(core.points[0][1])
        // The plate is centred one text width in from the right edge, so it ends half a width less
        // its pad short of the edge.
        drawText(canvas, text, ww.bounds.right - getTextRect(textPen.paint, text).width(), py(0))
    }
}

/** A line through the first two points and its parallel through the third, the channel between filled. */
class PriceChannelToolView(core: DrawingCore) : ShapeToolView(core) {
    /** How far the parallel lies below the line (in pixels, up is negative). */
    private fun offset(): Float {
        val dx = px(1) - px(0)
        // For a vertical line dx is 0 and the first point's y is used. With points (0,100),
        // (100,200) and (50,180) the line is at 150, so the parallel lies 30 px lower.
        val lineY = if (dx == 0f) py(0) else py(0) + (px(2) - px(0)) * (py(1) - py(0)) / dx
        return py(2) - lineY
    }

    override fun segments(rect: RectF): List<Segment> {
        val d = offset()
        return listOf(
            Segment(px(0), py(0), px(1), py(1), core.rayType),
            Segment(px(0), py(0) + d, px(1), py(1) + d, core.rayType),
        )
    }

    override fun selectionArea(): Path {
        val d = offset()
        // The area covers the channel only between the first two points' times, though the lines
        // may run on as rays.
        return polygon(PointF(px(0), py(0)), PointF(px(1), py(1)), PointF(px(1), py(1) + d), PointF(px(0), py(0) + d))
    }
}

/**
 * Andrews' pitchfork: the median line from the first point through the middle of the other two,
 * and its parallels (the prongs) from those two.
 */
class AndrewsPitchforkToolView(core: DrawingCore) : ShapeToolView(core) {
    override fun segments(rect: RectF): List<Segment> {
        val mx = (px(1) + px(2)) / 2
        val my = (py(1) + py(2)) / 2
        // The prongs take the median's direction: with (0,200), (100,100) and (100,300) the middle
        // is (100,200), the offset is (100,0), and all three rays run level.
        val dx = mx - px(0)
        val dy = my - py(0)
        return listOf(
            Segment(px(0), py(0), mx, my, RayType.RAY),
            Segment(px(1), py(1), px(2), py(2)),
            Segment(px(1), py(1), px(1) + dx, py(1) + dy, RayType.RAY),
            Segment(px(2), py(2), px(2) + dx, py(2) + dy, RayType.RAY),
        )
    }
}
