/*
 * Draws a trade box from three points. The entry line, the target and stop lines and the box's
 * sides are its segments, two tinted zones are painted before the base drawing, and the texts come
 * from the core's prices. The direction, 1 or -1, only flips the sign of the percents.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.prediction

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import androidx.core.graphics.ColorUtils
import com.lorrerel.utils.settings.ColorPalette
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ShapeToolView
import kotlin.math.abs

/**
 * A position box: the entry at the first point, the target at the second point's price and the
 * stop at the third's, from the entry's time to the target's; the profit zone green, the loss zone
 * red, each labelled with its price and percent, and the reward-to-risk ratio at the entry.
 */
abstract class PositionToolView(core: DrawingCore, private val direction: Int) : ShapeToolView(core) {
    override fun segments(rect: RectF) = listOf(
        Segment(px(0), py(0), px(1), py(0)),
        Segment(px(0), py(1), px(1), py(1)),
        Segment(px(0), py(2), px(1), py(2)),
        Segment(px(0), py(1), px(0), py(2)),
        Segment(px(1), py(1), px(1), py(2)),
    )

    /**
     * The area spans from target to stop, which is the whole box, whichever of the two is higher.
     */
    override fun selectionArea(): Path = Path().apply { addRect(RectF(minOf(px(0), px(1)), minOf(py(1), py(2)), maxOf(px(0), px(1)), maxOf(py(1), py(2))), Path.Direction.CW) }

    override fun draw(canvas: Canvas, ww: ChartWindow) {
        val left = minOf(px(0), px(1))
        val right = maxOf(px(0), px(1))
        // Both zones run from the entry's price, one to the target's and one to the stop's. They
        // are painted before super.draw so that the lines and labels come over them.
        canvas.drawRect(left, minOf(py(0), py(1)), right, maxOf(py(0), py(1)), fillPaint(ColorUtils.setAlphaComponent(ColorPalette.COLOR_16.color, ALPHA)))
        canvas.drawRect(left, minOf(py(0), py(2)), right, maxOf(py(0), py(2)), fillPaint(ColorUtils.setAlphaComponent(ColorPalette.COLOR_17.color, ALPHA)))
        super.draw(canvas, ww)
    }

    override fun drawLabels(canvas: Canvas, ww: ChartWindow) {
        val entry = core.points[0][1]
        val target = core.points[1][1]
        val stop = core.points[2][1]
        val centre = (px(0) + px(1)) / 2
        // For a long position, entry 100 and target 110 give +10.00%; a short multiplies by -1 and
        // shows -10.00%. An entry of 0 shows "-".
        drawText(canvas, "${formatPrice(target)} (${percent(target - entry, entry)})", centre, py(1))
        drawText(canvas, "${formatPrice(stop)} (${percent(stop - entry, entry)})", centre, py(2))
        val risk = abs(entry - stop)
        // This is reward over risk: entry 100, target 110 and stop 95 give 10 / 5 = 2.00, and a
        // stop at the entry gives "-".
        drawText(canvas, if (risk == 0.0) "-" else String.format("%.2f", abs(target - entry) / risk), centre, py(0))
    }

    /** The move as a percent of the entry, signed as profit for this direction. */
    private fun percent(move: Double, entry: Double) = if (entry == 0.0) "-" else String.format("%+.2f%%", direction * move / entry * 100)

    private companion object {
        const val ALPHA = 0x50
    }
}

/** A long position: profit when the price rises to the target. */
class LongPositionToolView(core: DrawingCore) : PositionToolView(core, 1)

/** A short position: profit when the price falls to the target. */
class ShortPositionToolView(core: DrawingCore) : PositionToolView(core, -1)
