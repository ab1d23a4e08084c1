/*
 * Holds the Fibonacci tools' views. Each turns the visible levels of its LevelCore into lines
 * drawn with each level's own pen, after the tool's construction lines drawn with penRay.
 * Positions come from the screen points, while label prices apply the same ratios to the core's
 * stored prices.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.fibonacci

import android.graphics.Canvas
import android.graphics.RectF
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ShapeToolView
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Fibonacci retracement: the move from the first point to the second, and a level line at each
 * ratio of it back from the second point, from the earlier point to the later one (on to the
 * window's edge with a right ray), labelled with its percent and price.
 */
class FibonacciRetracementToolView(core: DrawingCore) : ShapeToolView(core) {
    /**
     * Ratio 0 lands on the second point and 1 on the first: with py 400 and 100, 0.618 gives 100 +
     * 300 × 0.618 = 285.4.
     */
    private fun levelY(ratio: Double) = (py(1) + (py(0) - py(1)) * ratio).toFloat()

    private fun levelPrice(ratio: Double) = core.points[1][1] + (core.points[0][1] - core.points[1][1]) * ratio

    /**
     * min and max make the level lines run left to right whichever point came first.
     */
    override fun segments(rect: RectF) = listOf(Segment(px(0), py(0), px(1), py(1), pen = penRay)) +
        levels.map { Segment(min(px(0), px(1)), levelY(it.value), max(px(0), px(1)), levelY(it.value), core.rayType, levelPen(it)) }

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        levels.forEach { drawTextBefore(canvas, "${it.label()} ${formatPrice(levelPrice(it.value))}", min(px(0), px(1)), levelY(it.value)) }
    }
}

/**
 * Fibonacci expansion: the move from the first point to the second projected from the third, a
 * level line at each ratio of it, as long as the move, labelled with its percent and price.
 */
class FibonacciExpansionToolView(core: DrawingCore) : ShapeToolView(core) {
    /**
     * Ratio 1 adds the whole move to the third point: with py 300, 100 and 250 it gives 250 - 200
     * = 50, and ratio 0 is the third point itself.
     */
    private fun levelY(ratio: Double) = (py(2) + (py(1) - py(0)) * ratio).toFloat()

    private fun levelPrice(ratio: Double) = core.points[2][1] + (core.points[1][1] - core.points[0][1]) * ratio

    override fun segments(rect: RectF): List<Segment> {
        // Level lines start at the third point and run as far across as the first move did,
        // whatever its direction.
        val end = px(2) + abs(px(1) - px(0))
        return listOf(Segment(px(0), py(0), px(1), py(1), pen = penRay), Segment(px(1), py(1), px(2), py(2), pen = penRay)) +
            levels.map { Segment(px(2), levelY(it.value), end, levelY(it.value), core.rayType, levelPen(it)) }
    }

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        levels.forEach { drawTextBefore(canvas, "${it.label()} ${formatPrice(levelPrice(it.value))}", px(2), levelY(it.value)) }
    }
}

/** Fibonacci fans: rays from the first point through the second point's time at each ratio of the move. */
class FibonacciFansToolView(core: DrawingCore) : ShapeToolView(core) {
    /**
     * This is the retracement's ratio rule: ratio 0 aims the ray at the second point, and ratio 1
     * at the first point's height, which makes a horizontal ray.
     */
    private fun levelY(ratio: Double) = (py(1) + (py(0) - py(1)) * ratio).toFloat()

    override fun segments(rect: RectF) = listOf(Segment(px(0), py(0), px(1), py(1), pen = penRay)) +
        levels.map { Segment(px(0), py(0), px(1), levelY(it.value), RayType.RAY, levelPen(it)) }

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        levels.forEach { drawText(canvas, it.label(), px(1), levelY(it.value)) }
    }
}

/**
 * Fibonacci phi channel: the line through the first two points and its parallels at each ratio
 * of the distance to the third point.
 */
class FibonacciPhiChannelToolView(core: DrawingCore) : ShapeToolView(core) {
    private fun width(): Float {
        val dx = px(1) - px(0)
        // This is the vertical distance from the third point to the line through the first two,
        // taken at the third point's x; for a vertical line the first point's y is used. With
        // points (0,100), (100,200) and (50,300) the line is at 150 there, so the width is 150 and
        // the 0.618 level sits 92.7 px below the line.
        return py(2) - if (dx == 0f) py(0) else py(0) + (px(2) - px(0)) * (py(1) - py(0)) / dx
    }

    override fun segments(rect: RectF): List<Segment> {
        val width = width()
        return listOf(Segment(px(0), py(0), px(1), py(1), core.rayType)) + levels.map {
            val d = (width * it.value).toFloat()
            Segment(px(0), py(0) + d, px(1), py(1) + d, core.rayType, levelPen(it))
        }
    }

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        val width = width()
        levels.forEach { drawText(canvas, it.label(), px(1), py(1) + (width * it.value).toFloat()) }
    }
}

/**
 * Fibonacci time goals: the span from the first point's time to the second's, and a vertical
 * line at each ratio of it after the second, labelled at the window's foot.
 */
class FibonacciTimeGoalToolView(core: DrawingCore) : ShapeToolView(core) {
    /**
     * Ratio 0 falls on the second point's x, and each whole ratio adds one more span: with x 100
     * and 300, ratio 1.618 gives 300 + 200 × 1.618 = 623.6.
     */
    private fun levelX(ratio: Double) = (px(1) + (px(1) - px(0)) * ratio).toFloat()

    override fun segments(rect: RectF) = listOf(Segment(px(0), py(0), px(1), py(1), pen = penRay)) +
        levels.map { Segment(levelX(it.value), rect.top, levelX(it.value), rect.bottom, pen = levelPen(it)) }

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        levels.forEach { drawText(canvas, it.label(), levelX(it.value), ww.bounds.bottom - LABEL_SHIFT) }
    }
}

/**
 * Converted once, when the file's top-level values are first used, not on each draw.
 */
private val LABEL_SHIFT = 40.dpToPx()
