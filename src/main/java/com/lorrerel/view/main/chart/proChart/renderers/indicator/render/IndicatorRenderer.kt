/*
 * Draws one indicator's outputs into a chart window. draw reads only the arrays cached by the last
 * updateBounds, which also sets the scale's min and max from the values that are in view. Fills
 * are painted first, then their edges, then the plain series and last the marker levels, so lines
 * sit on top of fills. One Path is shared by all the helpers, and the property rows are rebuilt by
 * indicatorProperties on every read.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicator.render

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import com.lorrerel.utils.Bounds
import com.lorrerel.utils.graphics.PenStyle
import com.lorrerel.view.main.chart.ChartLayer
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.WindowsContainer
import com.lorrerel.view.main.chart.proChart.ProChart
import com.lorrerel.view.main.chart.proChart.renderers.BaseRenderer
import com.lorrerel.view.main.chart.proChart.renderers.indicator.indicatorProperties
import com.lorrerel.view.main.chart.proChart.renderers.indicators.DrawMode
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Draws an indicator in its [window] (the main one, or one of its own): its series as lines (a
 * series with an aux output breaks where that output changes, as the SAR where the trend turns),
 * its bands and clouds filled between their two edges, and its markers as level lines; each
 * shifted by its offset in bars. Its outputs are computed from the chart's bars when the chart
 * fits the window's scale to them (updateBounds).
 */
class IndicatorRenderer(chart: ProChart, val controller: IndicatorController, val window: ChartWindow) : BaseRenderer(chart) {
    /**
     * Empty until the first updateBounds, and draw does nothing while it stays empty.
     */
    private var outputs: Array<DoubleArray> = emptyArray()
    private val density = chart.resources.displayMetrics.density
    private val path = Path()
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /** The indicator's settings. */
    val indicator: Indicator
        get() = controller.model

    /** Draws the indicator again, after its settings changed. */
    fun redraw() = chartBase.invalidate()

    /** The rows of the indicator's property sheet, each editing its settings in place. */
    val drawings: List<DrawingProperty>
        get() = indicatorProperties(indicator)

    override fun updateBounds(min: Bounds, max: Bounds, topOffsets: MutableMap<Double, Float>, bottomOffsets: MutableMap<Double, Float>, window: ChartWindow): Boolean {
        // A main series that is not ScaleSettings, or no main series at all, gives an empty bar
        // list and so no defined values.
        outputs = controller.calculate((chart.mainSeries as? ScaleSettings)?.series?.points ?: emptyList())
        // Widen the visible x range to whole bar indices: if the left edge maps to 10.4 and the
        // right edge to 55.2, bars 10 to 56 count.
        val from = floor(window.priceScale.xToValue(window.contentRect.left)).toInt()
        val to = ceil(window.priceScale.xToValue(window.contentRect.right)).toInt()
        var low = Double.POSITIVE_INFINITY
        var high = Double.NEGATIVE_INFINITY
        // Only drawn outputs count, each at its shifted index, so a value pushed out of view by
        // its offset does not stretch the scale; aux outputs, such as the SAR trend of ±1, are not
        // listed.
        for ((output, offset) in drawnOutputs()) {
            val values = outputs.getOrNull(output) ?: continue
            for (i in values.indices) {
                if (i + offset in from..to && !values[i].isNaN()) {
                    low = minOf(low, values[i])
                    high = maxOf(high, values[i])
                }
            }
        }
        // With nothing defined in view, low is still +∞ and high −∞, so the bounds are left
        // untouched and false is returned.
        if (low > high) return false
        min.value = low
        max.value = high
        return true
    }

    /** Each output drawn, with the bars it is shifted by. */
    private fun drawnOutputs(): List<Pair<Int, Int>> = indicator.series.map { it.output to it.offset } +
        indicator.filledSeries.flatMap { listOf(it.first to it.offset, it.second to it.offset) } +
        indicator.markers.indices.map { it to 0 }

    override fun draw(layer: ChartLayer, canvas: Canvas, window: ChartWindow, container: WindowsContainer) {
        val model = indicator
        if (!isVisible || !model.isVisible || outputs.isEmpty()) return
        // The clip keeps shifted or long lines inside the content rect, and restore removes it
        // again.
        canvas.save()
        canvas.clipRect(window.contentRect)
        for (filled in model.filledSeries) {
            val first = outputs.getOrNull(filled.first) ?: continue
            val second = outputs.getOrNull(filled.second) ?: continue
            // In CLOUD mode a bar whose first edge is below its second takes the second fill
            // colour; SIMPLE mode always uses the first fill colour.
            fill(canvas, window, first, second, filled.offset) { i ->
                if (filled.drawMode == DrawMode.CLOUD && first[i] < second[i]) filled.secondFill.color else filled.firstFill.color
            }
            line(canvas, window, first, filled.offset, filled.firstStyle, null)
            line(canvas, window, second, filled.offset, filled.secondStyle, null)
        }
        for (series in model.series) {
            val values = outputs.getOrNull(series.output) ?: continue
            line(canvas, window, values, series.offset, series.style, series.auxIndex?.let { outputs.getOrNull(it) })
        }
        model.markers.forEachIndexed { output, marker -> outputs.getOrNull(output)?.let { levels(canvas, window, it, marker.style) } }
        canvas.restore()
    }

    /**
     * The centre of the bar's slot, which is its left x plus half the bar width: with bars 8 px
     * wide, index 3 at x 24 maps to 28.
     */
    private fun x(window: ChartWindow, index: Int): Float = window.priceScale.indexToX(index) + window.scalePixel.toFloat() / 2

    /**
     * The width is dp times density, so 1.5 dp at density 2 gives a 3 px stroke.
     */
    private fun pen(style: SeriesStyle) = PenStyle(style.color, style.width.dpWidth * density, style.dashStyle, true, Paint.Join.ROUND, Paint.Style.STROKE, null)

    /** A line through the defined values, broken where one is not, or where [aux] changes. */
    private fun line(canvas: Canvas, window: ChartWindow, values: DoubleArray, offset: Int, style: SeriesStyle, aux: DoubleArray?) {
        // The shared path is reset here, so each helper must finish drawing before another one
        // starts.
        path.reset()
        var open = false
        for (i in values.indices) {
            if (values[i].isNaN()) {
                open = false
                continue
            }
            val x = x(window, i + offset)
            val y = window.priceScale.toY(values[i])
            // open is true only after a defined value, so i − 1 is valid here. An aux change, such
            // as a trend going from 1 to −1, starts a new piece, and so does a NaN aux, because
            // NaN never equals itself.
            if (open && (aux == null || aux[i] == aux[i - 1])) path.lineTo(x, y) else path.moveTo(x, y)
            open = true
        }
        canvas.drawPath(path, pen(style).paint)
    }

    /** A level per bar, across the bar's slot, joined while it stays. */
    private fun levels(canvas: Canvas, window: ChartWindow, values: DoubleArray, style: SeriesStyle) {
        path.reset()
        for (i in values.indices) {
            if (values[i].isNaN()) continue
            val y = window.priceScale.toY(values[i])
            // Markers have no offset and span the slot from its left edge, not from its centre.
            val left = window.priceScale.indexToX(i)
            // Equal neighbours join into one horizontal run; a change of level jumps with a move,
            // so no vertical stroke is drawn.
            if (i > 0 && values[i - 1] == values[i]) path.lineTo(left, y) else path.moveTo(left, y)
            path.lineTo(left + window.scalePixel.toFloat(), y)
        }
        canvas.drawPath(path, pen(style).paint)
    }

    /** The area between two edges, bar to bar, in the colour [color] gives for the bar. */
    private fun fill(canvas: Canvas, window: ChartWindow, first: DoubleArray, second: DoubleArray, offset: Int, color: (Int) -> Int) {
        val scale = window.priceScale
        // One quadrilateral per pair of neighbouring bars, each drawn on its own so it can take
        // its own colour; a pair with any NaN corner is skipped.
        for (i in 0 until first.size - 1) {
            if (first[i].isNaN() || second[i].isNaN() || first[i + 1].isNaN() || second[i + 1].isNaN()) continue
            val x1 = x(window, i + offset)
            val x2 = x(window, i + 1 + offset)
            path.reset()
            path.moveTo(x1, scale.toY(first[i]))
            path.lineTo(x2, scale.toY(first[i + 1]))
            path.lineTo(x2, scale.toY(second[i + 1]))
            path.lineTo(x1, scale.toY(second[i]))
            path.close()
            fillPaint.color = color(i)
            canvas.drawPath(path, fillPaint)
        }
    }
}
