/*
 * Gives every shape tool one path for drawing. A subclass only returns its lines as Segments, and
 * drawing, the selection halo and the hit test all walk that same list, so they always agree. draw
 * paints the filled area first, then the lines, then the subclass's labels, then the base view's
 * drawing, so each lies over the one before. The properties getter wraps the base view's point
 * rows in sections and adds style and level rows whose callbacks write straight into the core.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.ui.Dialogs
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.graphics.PenStyle
import com.lorrerel.utils.settings.ToggleItems
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.AddLevelItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ButtonItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.HeaderItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.LevelItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.SpacerItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ValueItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.fill.FillableCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.DrawingLevel
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels.LevelCore

/**
 * A tool view drawn from its [segments] (with their rays), the area it fills and its labels; the
 * same segments take the selection halo and the hit test. Its property sheet lists the points,
 * then the style (line colour and width, rays of a line) and, for a Fibonacci tool, the levels.
 */
abstract class ShapeToolView(core: DrawingCore) : ToolView(core) {

    /** A line of the tool on screen, drawn with [pen] (the tool's line pen when null). */
    class Segment(val x1: Float, val y1: Float, val x2: Float, val y2: Float, val ray: RayType = RayType.NO_RAY, val pen: PenStyle? = null)

    /** The tool's lines on the screen points, in a window of [rect]. */
    protected abstract fun segments(rect: RectF): List<Segment>

    /** Labels and other marks drawn over the lines. */
    protected open fun drawLabels(canvas: Canvas, ww: ChartWindow) {}

    protected fun px(i: Int) = screenPoints[i][0].toFloat()

    protected fun py(i: Int) = screenPoints[i][1].toFloat()

    /** A closed path through [corners]. */
    protected fun polygon(vararg corners: PointF): Path = Path().apply {
        moveTo(corners[0].x, corners[0].y)
        corners.drop(1).forEach { lineTo(it.x, it.y) }
        close()
    }

    protected fun fillPaint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        this.color = color
    }

    /** A pen for a level: its own colour, width and dashes, else the tool's. */
    protected fun levelPen(level: DrawingLevel) =
        PenStyle(level.color ?: pen.color, if (level.width > 0) level.width else pen.width, level.dashStyle)

    /**
     * Hidden levels are left out here, and a core that is not a LevelCore gives an empty list, so
     * tools without levels get nothing to draw.
     */
    protected val levels: List<DrawingLevel>
        get() = (core as? LevelCore)?.levels?.filter { it.isVisible }.orEmpty()

    protected fun formatPrice(price: Double): String {
        // The instrument is looked up by the core's key. Without one, the price falls back to two
        // decimals in the default locale, so 1.23456 shows as 1.23.
        val instrument = ApiAccess.session.cache.instruments[core.key]
        return if (instrument != null) Instrument.format(instrument, price) else String.format("%.2f", price)
    }

    /** [text] centred on ([x], [y]) on a plate. */
    protected fun drawText(canvas: Canvas, text: String, x: Float, y: Float) {
        val bounds = getTextRect(textPen.paint, text)
        val pad = 3.dpToPx()
        // The plate reaches pad beyond the text on each side: for text 40 by 10 px and a pad that
        // comes to 3 px, it runs from x-23 to x+23 and from y-8 to y+8.
        val plate = RectF(x - bounds.width() / 2f - pad, y - bounds.height() / 2f - pad, x + bounds.width() / 2f + pad, y + bounds.height() / 2f + pad)
        canvas.drawRoundRect(plate, pad, pad, plateBackgroundPen.paint)
        // The baseline goes half the text's height below y, so the text's box sits inside the
        // plate rather than above y.
        canvas.drawText(text, x, y + bounds.height() / 2f, textPen.paint)
    }

    /** [text] on a plate that ends just left of [x], centred on [y]. */
    protected fun drawTextBefore(canvas: Canvas, text: String, x: Float, y: Float) {
        // The plate's centre moves left by half the text's width plus 6 dp. Its right edge, half a
        // width plus the 3 dp pad right of that centre, then ends 3 dp left of x.
        drawText(canvas, text, x - getTextRect(textPen.paint, text).width() / 2f - 6.dpToPx(), y)
    }

    override fun draw(canvas: Canvas, ww: ChartWindow) {
        // The fill goes first so that the lines drawn next lie over it. It is drawn only for a
        // FillableCore whose selectionArea is not null, in that core's fill colour.
        if (core is FillableCore) selectionArea()?.let { canvas.drawPath(it, fillPaint(core.fillStyle.color)) }
        for (segment in segments(ww.bounds)) {
            // A segment without its own pen takes the tool's line pen, and penRay is passed on as
            // the pen for the ray part.
            drawLineWithRay(canvas, ww, segment.x1, segment.y1, segment.x2, segment.y2, segment.ray, segment.pen ?: pen, penRay)
        }
        drawLabels(canvas, ww)
        super.draw(canvas, ww)
    }

    override fun drawSelectedLines(canvas: Canvas, ww: ChartWindow) {
        for (segment in segments(ww.bounds)) {
            highLightLineWithRay(canvas, ww, segment.x1, segment.y1, segment.x2, segment.y2, segment.ray, penHalo)
        }
    }

    override fun isSelectCheck(x: Float, y: Float, screenRect: RectF): Boolean =
        segments(screenRect).any { isSelectedLineWithRay(PointF(it.x1, it.y1), PointF(it.x2, it.y2), it.ray, screenRect, x, y) } ||
            isSelectedArea(screenRect, x, y)

    override val properties: List<DrawingProperty>
        get() {
            val points = super.properties
            if (points.isEmpty()) return points
            val rows = ArrayList<DrawingProperty>()
            rows.add(HeaderItem(string(R.string.drawing_property_points)))
            // All point rows but the last go under the points header. The last one is held back
            // and appended at the very end, after the style and level rows.
            rows.addAll(points.dropLast(1))
            rows.add(SpacerItem())
            rows.add(HeaderItem(string(R.string.drawing_property_style)))
            rows.add(ButtonItem(string(R.string.drawing_property_line_color), core.lineStyle.color) {
                Dialogs.showColorPicker {
                    currentColor { core.lineStyle.color }
                    onColorSelected {
                        core.lineStyle.color = it
                        setLineColor(it)
                    }
                }
            })
            rows.add(ValueItem(string(R.string.drawing_property_line_width), core.lineStyle.width.toString()) { text ->
                text.toFloatOrNull()?.takeIf { it > 0 }?.let {
                    core.lineStyle.width = it
                    setLineWidth(it)
                }
            })
            if (core.drawing == Drawing.LINE) {
                rows.add(rayToggle(R.string.drawing_property_left_ray, RayType.LEFT_RAY))
                rows.add(rayToggle(R.string.drawing_property_right_ray, RayType.RIGHT_RAY))
            }
            (core as? LevelCore)?.let { levelCore ->
                rows.add(SpacerItem())
                rows.add(HeaderItem(string(R.string.drawing_property_levels)))
                // Every level gets a row, hidden ones too, unlike the levels property that drawing
                // uses.
                levelCore.levels.forEach { rows.add(LevelItem(it)) }
                rows.add(AddLevelItem())
            }
            rows.add(points.last())
            return rows
        }

    /** A switch of one side's ray: on while the line's ray type has it; a locked tool's is shown only. */
    private fun rayToggle(title: Int, side: RayType): DrawingProperty {
        // Both sides are read from the ray type when the row is built, and the callback keeps the
        // other side's value from that moment.
        val left = core.rayType == RayType.LEFT_RAY || core.rayType == RayType.DOUBLE_RAY
        val right = core.rayType == RayType.RIGHT_RAY || core.rayType == RayType.DOUBLE_RAY
        val on = if (side == RayType.LEFT_RAY) left else right
        if (core.isLocked) return ToggleItems.Disabled(string(title), on)
        return ToggleItems.Enabled(string(title), on) { checked ->
            val newLeft = if (side == RayType.LEFT_RAY) checked else left
            val newRight = if (side == RayType.RIGHT_RAY) checked else right
            // The two sides map back to one ray type: with RIGHT_RAY set, checking the left switch
            // gives DOUBLE_RAY, and unchecking the only side that is on gives NO_RAY.
            core.rayType = when {
                newLeft && newRight -> RayType.DOUBLE_RAY
                newLeft -> RayType.LEFT_RAY
                newRight -> RayType.RIGHT_RAY
                else -> RayType.NO_RAY
            }
        }
    }

    private fun string(id: Int) = StringResources.instance.getString(id)
}
