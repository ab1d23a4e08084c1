/*
 * Holds the Gann views, all built from the two points' screen offset alone: the fan scales that
 * offset's height, the grid repeats it as cells, and the line is the offset itself.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.gan

import android.graphics.Canvas
import android.graphics.RectF
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ShapeToolView
import kotlin.math.abs
import kotlin.math.ceil

/**
 * A Gann fan: rays from the first point at the angles 8x1 … 1x8, the 1x1 ray through the second
 * point, each named at its end.
 */
class GannFanToolView(core: DrawingCore) : ShapeToolView(core) {
    /**
     * Each end keeps the second point's x and scales the rise: with py 300 and 250, 8x1 ends at
     * 300 - 400 = -100 and 1x8 ends at 293.75.
     */
    private fun ends() = RATIOS.map { (_, ratio) -> px(1) to py(0) + (py(1) - py(0)) * ratio }

    override fun segments(rect: RectF) = ends().map { (x, y) -> Segment(px(0), py(0), x, y, RayType.RAY) }

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        // Labels pair with ends by index, so RATIOS fixes both the order and the names.
        ends().forEachIndexed { i, (x, y) -> drawText(canvas, RATIOS[i].first, x, y) }
    }

    private companion object {
        val RATIOS = listOf("8x1" to 8f, "4x1" to 4f, "3x1" to 3f, "2x1" to 2f, "1x1" to 1f, "1x2" to 1 / 2f, "1x3" to 1 / 3f, "1x4" to 1 / 4f, "1x8" to 1 / 8f)
    }
}

/**
 * A Gann grid: lines at the 1x1 angle both ways through the first point, one cell (the span to
 * the second point) apart, across the window.
 */
class GannGridToolView(core: DrawingCore) : ShapeToolView(core) {
    override fun segments(rect: RectF): List<Segment> {
        val dx = px(1) - px(0)
        val dy = py(1) - py(0)
        // With no horizontal span the cell has no width, so only the one segment is drawn.
        if (dx == 0f) return listOf(Segment(px(0), py(0), px(1), py(1)))
        // This gives enough cells to cross the window, capped at MAX_CELLS, plus one. A 1000 px
        // window with dx 60 gives ceil(16.7) = 17, so 18 cells; k then runs from -18 to 18, giving
        // 74 segments.
        val cells = ceil(rect.width() / abs(dx)).toInt().coerceIn(1, MAX_CELLS) + 1
        val segments = ArrayList<Segment>()
        for (k in -cells..cells) {
            val x = px(0) + k * dx
            segments.add(Segment(x - cells * dx, py(0) - cells * dy, x + cells * dx, py(0) + cells * dy))
            segments.add(Segment(x - cells * dx, py(0) + cells * dy, x + cells * dx, py(0) - cells * dy))
        }
        return segments
    }

    private companion object {
        const val MAX_CELLS = 40
    }
}

/** A Gann line: the 1x1 ray from the first point through the second. */
class GannLineToolView(core: DrawingCore) : ShapeToolView(core) {
    override fun segments(rect: RectF) = listOf(Segment(px(0), py(0), px(1), py(1), RayType.RAY))

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        drawText(canvas, "1x1", px(1), py(1))
    }
}
