/*
 * Draws each Elliott wave as one polyline, joining point i to point i-1. The label list, given by
 * the subclass, names the points from the second one on. The subclasses differ only in that list,
 * which must hold a label for every point after the first.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.elliott

import android.graphics.Canvas
import android.graphics.RectF
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ShapeToolView

/**
 * An Elliott wave: the line through its points, each point after the first named by its wave
 * label, above a peak and below a trough.
 */
abstract class ElliottWaveToolView(core: DrawingCore, private val labels: List<String>) : ShapeToolView(core) {
    override fun segments(rect: RectF) = (1 until core.pointCount).map { Segment(px(it - 1), py(it - 1), px(it), py(it)) }

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        val shift = 12.dpToPx()
        for (i in 1 until core.pointCount) {
            // A point counts as a peak when it stands above the mean height of its two neighbours,
            // or of the point before it when it is the last point. Screen y grows downward: for py
            // values 100, 50 and 120 the neighbour is 110, and 50 < 110, so the label goes the
            // shift above the point.
            val neighbour = if (i + 1 < core.pointCount) (py(i - 1) + py(i + 1)) / 2 else py(i - 1)
            drawText(canvas, labels[i - 1], px(i), if (py(i) < neighbour) py(i) - shift else py(i) + shift)
        }
    }
}

/** The impulse wave 1-2-3-4-5. */
class ElliottImpulseWaveToolView(core: DrawingCore) : ElliottWaveToolView(core, listOf("1", "2", "3", "4", "5"))

/** The correction wave A-B-C. */
class ElliottCorrectionWaveToolView(core: DrawingCore) : ElliottWaveToolView(core, listOf("A", "B", "C"))

/** The triangle wave A-B-C-D-E. */
class ElliottTriangleWaveToolView(core: DrawingCore) : ElliottWaveToolView(core, listOf("A", "B", "C", "D", "E"))

/** The triple combination W-X-Y-X-Z. */
class ElliottTripleComboWaveToolView(core: DrawingCore) : ElliottWaveToolView(core, listOf("W", "X", "Y", "X", "Z"))

/** The double combination W-X-Y. */
class ElliottDoubleComboWaveToolView(core: DrawingCore) : ElliottWaveToolView(core, listOf("W", "X", "Y"))
