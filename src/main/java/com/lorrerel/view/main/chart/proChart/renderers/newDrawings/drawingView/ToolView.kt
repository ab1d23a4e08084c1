/*
 * Keeps an on-screen view of one chart drawing tool in step with the time/price points held in its
 * DrawingCore, and handles drawing, hit-testing and dragging for it. Screen coordinates are
 * mirrored into screenPoints by updateScreenPoints, so that call must run before draw,
 * findSelectedPoint or isSelectCheck read them. A drag goes from processActivate, which picks one
 * point or the whole tool, to processNewPosition on each move, which turns screen positions back
 * into time and price through moveScreenPoints, and ends with processDeactivate. The pens are set
 * from the core's line style by the setters, and initResources applies them, while a weakly cached
 * ToolMenu edits the same style. The companion builds the right subclass for a Drawing kind and
 * supplies the shared helpers that clip rays to a rectangle and draw them.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.SizeF
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import com.lorrerel.core.ui.Dialogs
import com.lorrerel.core.ui.common.ValueHolder
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.resolveColor
import com.lorrerel.utils.extension.sp
import com.lorrerel.utils.extension.toWeakReference
import com.lorrerel.utils.graphics.PathRenderer
import com.lorrerel.utils.graphics.PenStyle
import com.lorrerel.utils.settings.ColorPalette
import com.lorrerel.utils.settings.DashStyle
import com.lorrerel.utils.settings.LineWidth
import com.lorrerel.utils.settings.PropertyRows
import com.lorrerel.view.main.chart.ChartBase
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.CreationInfo
import com.lorrerel.view.main.chart.proChart.ProChart
import com.lorrerel.view.main.chart.proChart.geometry.PolylineMath
import com.lorrerel.view.main.chart.proChart.renderers.menu.MenuBlock
import com.lorrerel.view.main.chart.proChart.renderers.menu.MenuHeader
import com.lorrerel.view.main.chart.proChart.renderers.menu.MenuItem
import com.lorrerel.view.main.chart.proChart.renderers.menu.ToolMenu
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.PropertyItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ScreenPoint2
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ScreenPoints2
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.fill.FillableCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.elliott.ElliottCorrectionWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.elliott.ElliottDoubleComboWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.elliott.ElliottImpulseWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.elliott.ElliottTriangleWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.elliott.ElliottTripleComboWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.fibonacci.FibonacciExpansionToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.fibonacci.FibonacciFansToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.fibonacci.FibonacciPhiChannelToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.fibonacci.FibonacciRetracementToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.fibonacci.FibonacciTimeGoalToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.gan.GannFanToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.gan.GannGridToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.gan.GannLineToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.lines.AndrewsPitchforkToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.lines.HorizontalLineToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.lines.LineToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.lines.PriceChannelToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.lines.VerticalLineToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.polygon.PolygonToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.polygon.RectangleToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.prediction.LongPositionToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.prediction.ShortPositionToolView
import com.lorrerel.view.main.chart.proChart.scale.CoordinateMode
import com.lorrerel.view.main.chart.proChart.scale.ScaleSettings
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.pow

/**
 * Base view that subclasses extend for each drawing kind. It holds mutable selection and movement
 * state, a screen-space copy of the core's points and a set of pens, and overridable hooks for
 * extra points, selection areas and point priority.
 */
@Suppress("LeakingThis", "UseWithIndex")
open class ToolView(
    var core: DrawingCore,
) {
    /**
     * Moves one stored point to the time and price under screen position (x, y). It returns
     * silently when the index is out of range, when the window has no price scale, or when
     * scaleSettings is left at its null default, so callers must pass settings for anything to
     * happen. The update flag chooses whether dependent points are recalculated afterwards.
     */
    open fun moveScreenPoints(
        ww: ChartWindow,
        pointNo: Int,
        x: Float,
        y: Float,
        scaleSettings: ScaleSettings? = null,
        update: Boolean = true,
    ) {
        if (pointNo < 0 || pointNo >= core.points.size) return

        val scaleSettings = scaleSettings ?: return
        val priceScale = ww.priceScale ?: return

        // Prices are absolute unless the window uses a custom scale. In that case the configured
        // mode picks a relative or log conversion of the price read from the y coordinate.
        var coordinateMode = CoordinateMode.ABSOLUTE
        if (ww.usesCustomScale) {
            coordinateMode = scaleSettings.config.coordinateMode
        }

        val screenPoint2 = core.points[pointNo].copy()
        // With MovingType.ONLY_Y the time coordinate is kept, so the point can only slide
        // vertically.
        if (movingType != MovingType.ONLY_Y) screenPoint2[0] = priceScale.xToTime(x)
        val y1 = when(coordinateMode) {
            CoordinateMode.RELATIVE -> scaleSettings.config.relative.convert(priceScale.yToPrice(y))
            CoordinateMode.LOG -> scaleSettings.config.log.convert(priceScale.yToPrice(y))
            else -> priceScale.yToPrice(y)
        }
        screenPoint2[1] = y1
        // The edited point is written back through the indexed setter, so core.points holds the
        // new time/price from here on.
        core.points[pointNo] = screenPoint2

        // A whole-tool drag passes false here, so subclasses recompute dependent points only when
        // a single point is moved.
        if (update) updateAdditionalPoints(ww, pointNo, scaleSettings)
    }
    /**
     * Draws all point markers while a point is selected, otherwise the selection of a selected tool.
     *
     * Override and then call super.draw(canvas, ww) if must customize other drawing
     */
    open fun draw(canvas: Canvas, ww: ChartWindow) {
        //Don't draw if the first point is not a finite number
        if (checkFiniteMagnitude(screenPoints[0][0].toFloat(), screenPoints[0][1].toFloat())) return

        // A selected point index takes priority over the tool-level SELECTED state. When neither
        // applies, the base class draws nothing.
        if (currentSelection.selectedPointNo > -1) {
            drawAllPoints(canvas, ww)
        } else if (currentSelection.currentState == SelectionState.SELECTED) {
            drawSelection(canvas, ww)
        }
    }

    /**
     * Markers are drawn in the order returned by getPriorityIndex, so a later index is painted
     * over an earlier one that overlaps it. The loop runs over core.pointCount, which also sizes
     * screenPoints.
     */
    open fun drawAllPoints(canvas: Canvas, ww: ChartWindow) {
        (0 until core.pointCount).map {
            getPriorityIndex(it)
        }.forEach {
            drawPoint(
                canvas, ww,
                screenPoints[it][0].toFloat(), screenPoints[it][1].toFloat(),
                highlight = it == currentSelection.selectedPointNo
            )
        }
    }

    /**
     * Convenience overload that draws an unhighlighted marker with the default radius.
     */
    fun drawPoint(canvas: Canvas, ww: ChartWindow, x: Float, y: Float) {
        drawPoint(canvas, ww, x, y, highlight = false)
    }

    /**
     * Draws a marker as a rounded square 14dp across in the pen color, with an inner rounded
     * square of innerPointColor on top. The inner square spans ±width/3, so with 14dp the outer
     * square reaches 7dp from the center and the inner one about 4.67dp.
     */
    fun drawPoint(canvas: Canvas, ww: ChartWindow, x: Float, y: Float, radius: Float = 14.dpToPx(), highlight: Boolean) {
        val control = SizeF(14.dpToPx(), 14.dpToPx())

        // Coordinates at or beyond ±Float.MAX_VALUE, such as infinities from the scale conversion,
        // are skipped rather than drawn.
        if (checkFiniteMagnitude(x, y)) return

        val borderRectangle = RectF(
            x - control.width / 2,
            y - control.height / 2,
            x + control.width / 2,
            y + control.height / 2
        )

        val innerRectangle = RectF(
            x - control.width / 3,
            y - control.height / 3,
            x + control.width / 3,
            y + control.height / 3
        )

        // A new anti-aliased Paint is made for each call, so marker drawing does not touch the
        // shared pens.
        val paint =
            Paint().apply {
                isAntiAlias = true
            }

        //Draw outer
        paint.color = pen.color
        paint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawRoundRect(borderRectangle, radius, radius, paint)

        //Draw inner
        paint.color = innerPointColor
        canvas.drawRoundRect(innerRectangle, radius, radius, paint)
    }

    /**
     * Draws the halo pen over the segment, extended by the core's ray type and clipped to the
     * window bounds. drawSelectedLines calls it for each edge.
     */
    open fun drawSelectedLine(
        canvas: Canvas,
        ww: ChartWindow,
        startX: Float,
        startY: Float,
        endX: Float,
        endY: Float,
    ) {
        highLightLineWithRay(
            canvas, ww,
            startX, startY, endX, endY,
            core.rayType, penHalo,
        )
    }

    /**
     * Draws the highlighted lines between consecutive points, closing back to the first point
     */
    open fun drawSelectedLines(
        canvas: Canvas,
        ww: ChartWindow,
    ) {
        // Edges wrap back to the first point, so with three points the pairs are 0–1, 1–2 and 2–0.
        val maxPointNo = core.pointCount
        for (pointNo in 0 until maxPointNo) {
            val nextPointNo = pointNo + 1
            val nextMaxPoint = if (nextPointNo < core.pointCount) {
                nextPointNo
            } else {
                0
            }

            drawSelectedLine(
                canvas,
                ww,
                screenPoints[pointNo][0].toFloat(),
                screenPoints[pointNo][1].toFloat(),
                screenPoints[nextMaxPoint][0].toFloat(),
                screenPoints[nextMaxPoint][1].toFloat()
            )
        }
    }

    /**
     * Draws only the marker of the point currently picked in currentSelection, and nothing when no
     * point is picked.
     */
    fun drawSelectedPoint(canvas: Canvas, ww: ChartWindow) {
        if (currentSelection.selectedPointNo > -1) {
            val pointNo = currentSelection.selectedPointNo

            drawPoint(
                canvas, ww,
                screenPoints[pointNo][0].toFloat(), screenPoints[pointNo][1].toFloat(),
                highlight = true
            )
        }
    }

    /**
     * Lines are drawn before the markers so the markers stay visible on top of the halo.
     */
    open fun drawSelection(canvas: Canvas, ww: ChartWindow) {
        drawSelectedLines(canvas, ww)
        drawAllPoints(canvas, ww)
    }

    /**
     * Returns the index of the first point, in priority order, whose screen position lies strictly
     * within ±POINT_DX of (x, y) on both axes, or -1. A tool that is not SELECTED never reports a
     * point, so its points can only be grabbed after selection. Example: with POINT_DX = 10 and a
     * point at (100, 200), a touch at (108, 195) hits, but a touch at (110, 200) misses because
     * the test is strict.
     */
    open fun findSelectedPoint(x: Float, y: Float): Int {
        if (currentSelection.currentState != SelectionState.SELECTED) return -1

        //Index -1 means that no point at this place
        var selectedPoint = -1
        val count = core.pointCount
        for (index in 0 until count) {
            val realIndex = getPriorityIndex(index)
            val point = screenPoints[realIndex]
            if (point[0] - x.toDouble() < POINT_DX && point[0] - x.toDouble() > -POINT_DX) {
                if (point[1] - y.toDouble() < POINT_DX && point[1] - y.toDouble() > -POINT_DX) {
                    selectedPoint = realIndex
                    break
                }
            }
        }
        return selectedPoint
    }

    /**
     * Keeps the RGB of the color and sets alpha to 0x7D (125 of 255). The halo and highlight pens
     * use this to draw a half-transparent copy of the line color.
     */
    fun getLighterColor(color: Int): Int {
        return ColorUtils.setAlphaComponent(color, 0x7D)
    }

    /**
     * Marks the tool as selected, which makes draw show the selection and lets findSelectedPoint
     * return point hits.
     */
    fun selectTool() {
        currentSelection.currentState = SelectionState.SELECTED
    }

    /**
     * Maps a draw or hit-test order position to a point index. The base mapping is the identity,
     * and subclasses override it to change which overlapping point is drawn on top and grabbed
     * first.
     */
    open fun getPriorityIndex(i: Int): Int {
        return i
    }

    /**
     * Builds the settings rows: one PropertyItem for each stored point, a Divider between
     * neighbouring items and an End row at the end. Three points give six entries. If the session
     * cache has no instrument under core.key, the list is empty, not even the End row. Each item's
     * change callback writes the new time and price straight into that point of core.points.
     */
    open val properties: List<DrawingProperty>
        get() {
            val instrument: Instrument? = ApiAccess.session.cache.instruments[core.key]
            if (instrument == null) {
                return arrayListOf()
            }
            val properties = arrayListOf<DrawingProperty>()
            core.points.list.forEachIndexed { i, it: ScreenPoint2 ->
                properties.add(PropertyItem(
                    data = it,
                    instrument = instrument,
                    onPointChange = { p ->
                        core.points[i][0] = p[0]
                        core.points[i][1] = p[1]
                    }
                ))

                if (core.points.list.size - 1 != i) properties.add(PropertyRows.Divider())
            }
            properties.add(PropertyRows.End())
            return properties
        }

    /**
     * Default text style for labels. Its color is replaced by the theme color in initResources.
     */
    val textPen: PenStyle = PenStyle().apply {
        textSize = sp(10)
        style = Paint.Style.FILL_AND_STROKE
        align = Paint.Align.CENTER
        color = Color.WHITE
    }
    /**
     * One Rect is reused by getTextRect, so each call overwrites the bounds returned by the
     * previous one, and callers must read them first.
     */
    private val textBounds = Rect()

    fun getTextRect(paint: Paint, text: String): Rect {
        paint.getTextBounds(text, 0, text.length, textBounds)
        return textBounds
    }

    /**
     * Fill style for label plates. Its color comes from the theme in initResources.
     */
    val plateBackgroundPen: PenStyle = PenStyle().apply {
        antiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Kept in step with the main pen's color and width by setLineColor and setLineWidth, but takes
     * its dash pattern from the ray style through setRayDashStyle.
     */
    val penGeneratix = PenStyle()

    val pen = PenStyle()
    /**
     * Starts as a half-transparent palette color until initResources or the fill color picker sets
     * the core's fill color.
     */
    val fillPen = PenStyle(ColorUtils.setAlphaComponent(ColorPalette.COLOR_6.color, 0x7D))

    val penRay = PenStyle()

    val penHighlight = PenStyle()

    /**
     * Selection pen: a lighter copy of the line color drawn 2dp wider than the line. Its width
     * also drives hitTestSize.
     */
    val penHalo = PenStyle()

    /**
     * Threshold for checkMinDistanceForStartMoving, measured as |dx| + |dy| in pixels.
     */
    val minDistanceForStartMoving = 1f

    /**
     * Tolerance compared with PolylineMath.distance in isSelectedLineWithRay. It is recalculated
     * by updateHitTest whenever the line width changes.
     */
    var hitTestSize = POINT_DX.toDouble()

    /**
     * Null means every stored point counts as placed. setPlacedPoints overrides the count, for
     * example while a tool is still being created.
     */
    private var _placedPoints: Int? = null
    fun placedPoints(): Int = _placedPoints ?: core.points.size
    fun setPlacedPoints(value: Int) {
        _placedPoints = value
    }

    /**
     * True only until the first updateScreenPoints call, which then runs updateAdditionalPoints
     * once before normal updates.
     */
    private var forceUpdateAdditionalPoints = true

    /**
     * Converts each core point to screen x and y through the window's price scale. The work is
     * done on a copy, and the field is replaced only when every point is converted. useAllPoints
     * chooses between core.pointCount and the number of points actually stored. Without a price
     * scale, screenPoints is left as it was.
     */
    open fun updateScreenPointsAll(ww: ChartWindow, scaleSettings: ScaleSettings? = null, useAllPoints: Boolean = false) {
        val count = if (useAllPoints) core.pointCount else core.points.size
        val priceScale = ww.priceScale ?: return
        val newScreenPoints = copyScreenPoints()
        for (i in 0 until count) {
            newScreenPoints[i][0] = priceScale.timeToX(core.points[i][0])
            newScreenPoints[i][1] = priceScale.priceToY(core.points[i][1])
        }
        screenPoints = newScreenPoints
    }

    /**
     * On the first call, the pass over all points is followed by updateAdditionalPoints with index
     * -1, meaning no particular point moved, and then a second conversion of the stored points so
     * the derived ones appear on screen.
     */
    fun updateScreenPoints(ww: ChartWindow, scaleSettings: ScaleSettings? = null) {
        updateScreenPointsAll(ww, scaleSettings, true)
        if (forceUpdateAdditionalPoints) {
            forceUpdateAdditionalPoints = false
            updateAdditionalPoints(ww, -1, scaleSettings)
            updateScreenPointsAll(ww, scaleSettings, false)
        }
    }

    /**
     * Hook for subclasses whose extra points depend on the placed ones. pointNo is the moved
     * point, or -1 for a full refresh. The base class does nothing.
     */
    open fun updateAdditionalPoints(ww: ChartWindow, pointNo: Int, scaleSettings: ScaleSettings? = null) {
    }

    fun copyScreenPoints(): ScreenPoints2 = screenPoints.copy()








    /**
     * Clears the grabbed point, the whole-tool flag and the drag snapshot, so the next whole-tool
     * drag takes a fresh snapshot. movingRightNow is left for processMoveFinish.
     */
    fun processDeactivate() {
        currentMovement.movingPointNo = -1
        currentMovement.wholeTool = false
        currentMovement.prevScreenPoints = null
    }

    fun processMoveStart(x: Float, y: Float) {
        currentMovement.movingRightNow = true
    }

    /**
     * Returns true when a coordinate is NOT usable, that is, at or beyond ±Float.MAX_VALUE, which
     * includes the infinities. Callers skip drawing when it returns true.
     */
    fun checkFiniteMagnitude(x: Float, y: Float): Boolean {
        return x >= Float.MAX_VALUE || y >= Float.MAX_VALUE || x <= -Float.MAX_VALUE || y <= -Float.MAX_VALUE
    }

    /**
     * Compares the |dx| + |dy| distance from the activation anchor with the threshold. Example:
     * anchor (50, 50) and touch (50.4, 50.5) give 0.9, which is below 1, so false.
     */
    fun checkMinDistanceForStartMoving(x: Float, y: Float): Boolean {
        return abs(currentMovement.prevX - x) + abs(currentMovement.prevY - y) >= minDistanceForStartMoving
    }

    fun processMoveFinish() {
        currentMovement.movingRightNow = false
    }

    /**
     * Runs the same point and body tests as processActivate but leaves the movement state
     * unchanged, so it can be used to probe a touch.
     */
    fun canBeActivatedIfNoLocked(x: Float, y: Float, screenRect: RectF): Boolean {
        if (findSelectedPoint(x, y) > -1) {
            return true
        }
        if (isSelectCheck(x, y, screenRect)) {
            return true
        }
        return false
    }

    /**
     * A point hit takes precedence and starts a single-point drag. Otherwise a hit on the lines or
     * area starts a whole-tool drag. Returns false when neither hits and leaves the movement state
     * unchanged.
     */
    open fun processActivate(window: ChartWindow?, x: Float, y: Float, screenRect: RectF): Boolean {
        //Test point
        val selectedPoint = findSelectedPoint(x, y)
        if (selectedPoint > -1) {
            currentMovement.movingPointNo = selectedPoint
            return true
        }

        //Test lines and area
        if (isSelectCheck(x, y, screenRect)) {
            // Anchor from which processNewPosition measures the total drag offset.
            currentMovement.prevX = x
            currentMovement.prevY = y

            currentMovement.wholeTool = true
            return true
        }

        return false
    }

    /**
     * Needs at least two points. Unlike drawSelectedLines, the segments are not closed back to the
     * first point, so only a selectionArea can cover a polygon's closing edge.
     */
    open fun isSelectCheck(x: Float, y: Float, screenRect: RectF): Boolean {
        //Hit-test every line between consecutive points, then the selection area
        if (core.pointCount > 1) {
            for (n in 1 until core.pointCount) {
                if (isSelectedLineWithRay(
                        PointF(screenPoints[n - 1][0].toFloat(), screenPoints[n - 1][1].toFloat()),
                        PointF(screenPoints[n][0].toFloat(), screenPoints[n][1].toFloat()),
                        screenRect,
                        x,
                        y
                    )
                ) {
                    return true
                }
            }

            if (isSelectedArea(screenRect, x, y)) return true
        }

        return false
    }

    /**
     * A hit needs both the visible rect and the subclass's selection path to contain the touch.
     * With no path, the area never hits.
     */
    fun isSelectedArea(screenRect: RectF, x: Float, y: Float): Boolean {
        val path = selectionArea() ?: return false

        val xy = PointF(x, y)
        return screenRect.contains(xy.x, xy.y) and PathRenderer.containsPoint(path, x, y)
    }

    /**
     * Uses the tool's own ray type, so a line with a ray can be hit along its whole visible
     * extension.
     */
    fun isSelectedLineWithRay(startPoint: PointF, endPoint: PointF, screenRect: RectF, x: Float, y: Float): Boolean {
        return isSelectedLineWithRay(startPoint, endPoint, core.rayType, screenRect, x, y)
    }

    /**
     * Extends the segment as the ray type requires, clipped to screenRect, then compares
     * PolylineMath's distance from (x, y) to that segment with hitTestSize.
     */
    fun isSelectedLineWithRay(
        startPoint: PointF,
        endPoint: PointF,
        rayType: RayType,
        screenRect: RectF,
        x: Float,
        y: Float,
    ): Boolean {
        val xy1 = ValueHolder(PointF(0f, 0f))
        val xy2 = ValueHolder(PointF(0f, 0f))
        getLineWithRayCoords(screenRect, startPoint, endPoint, rayType, xy1, xy2)

        return PolylineMath.distance(
            listOf(xy1.value.x.toDouble(), xy1.value.y.toDouble()),
            listOf(xy2.value.x.toDouble(), xy2.value.y.toDouble()),
            x, y
        ) <= hitTestSize
    }

    /**
     * Base tools have no fillable area. Subclasses return a closed path to make their inside
     * selectable.
     */
    open fun selectionArea(): Path? = null

    /**
     * Vertical padding hooks, zero in the base class.
     */
    open fun topOffset(): Float {
        return 0.dpToPx()
    }

    open fun bottomOffset(): Float {
        return 0.dpToPx()
    }

    /**
     * Must run before the first draw, and createToolView does this. Theme colors go to the text
     * and plate pens, and the core's line, ray and fill styles go to the pens. setLineWidth also
     * refreshes hitTestSize.
     */
    open fun initResources(context: Context) {
        textPen.color = context.resolveColor(R.attr.color_drawing_text_color)
        plateBackgroundPen.color = context.resolveColor(R.attr.color_drawing_plate_background_color)

        setDashStyle(core.lineStyle.dashStyle)
        setRayDashStyle(core.rayStyle.dashStyle)
        setLineColor(core.lineStyle.color)
        setLineWidth(core.lineStyle.width)
        fillPen.color = core.fillStyle.color
    }

    /**
     * Reuses the menu while the weak reference still holds it, and otherwise builds a new one. The
     * blocks are added in this order: header, width, dash, line color, fill color, lock, settings,
     * remove.
     */
    open fun createToolMenu(chart: ProChart): ToolMenu {
        var toolMenu: ToolMenu? = toolMenu?.get()
        if (toolMenu == null) {
            toolMenu = ToolMenu(chart)
            toolMenu.blocks.add(MenuHeader(chart))
            toolMenu.blocks.add(initLineWidthBlock(chart, toolMenu))
            toolMenu.blocks.add(initDashStyleBlock(chart, toolMenu))
            toolMenu.blocks.add(initLineColorBlock(chart, toolMenu))
            toolMenu.blocks.add(initFillColorBlock(chart, toolMenu))
            toolMenu.blocks.add(initLockBlock(chart, toolMenu))
            toolMenu.blocks.add(initSettingsBlock(chart, toolMenu))
            toolMenu.blocks.add(initRemoveBlock(chart, toolMenu))

            // Held weakly, so the cached menu does not keep itself alive, and a collected menu is
            // simply rebuilt on the next call.
            this.toolMenu = toolMenu.toWeakReference()
        }
        return toolMenu
    }

    protected var toolMenu: WeakReference<ToolMenu>? = null

    /**
     * Asks the chart's tool handler to remove the tool. On a chart that is not a ProChart, the
     * action does nothing but still returns true.
     */
    protected fun initRemoveBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        return MenuItem(
            parent = toolMenu,
            iconProvider = {
                AppCompatResources.getDrawable(chart.context, R.drawable.ic_drawing_menu_remove)
            },
            action = {
                (chart as? ProChart)?.toolHandler?.removeTool(this)
                true
            }
        )
    }

    /**
     * Opens the tool's settings through the tool handler, with the same ProChart condition as the
     * remove item.
     */
    protected fun initSettingsBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        return MenuItem(
            parent = toolMenu,
            iconProvider = {
                AppCompatResources.getDrawable(chart.context, R.drawable.ic_drawing_menu_settings)
            },
            action = {
                (chart as? ProChart)?.toolHandler?.openSettings(this)
                true
            }
        )
    }

    /**
     * The icon and checked state both follow core.isLocked, and each tap toggles it.
     */
    protected fun initLockBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        return MenuItem(
            parent = toolMenu,
            iconProvider = {
                if (core.isLocked) {
                    AppCompatResources.getDrawable(chart.context, R.drawable.ic_drawing_menu_lock)
                } else {
                    AppCompatResources.getDrawable(chart.context, R.drawable.ic_drawing_menu_unlock)
                }
            },
            action = {
                core.isLocked = !core.isLocked
                true
            },
            valueProvider = {
                core.isLocked
            }
        )
    }

    /**
     * The button shows the current pen width. Its submenu offers the first LINE_WIDTH_COUNT
     * LineWidth values, and picking one stores the width in the core and updates every pen through
     * setLineWidth. The item whose width equals pen.width is shown as checked.
     */
    private fun initLineWidthBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        val lineWidthBtn = MenuItem(
            parent = toolMenu,
            colorProvider = {
                PenStyle(
                    chart.context.resolveColor(R.attr.color_drawing_menu_content_color),
                    pen.width
                )
            },
        )
        lineWidthBtn.name = "lineWidthBtn"
        // Unchecked cast: a chart that is not a ProChart throws ClassCastException here.
        val subMenu = ToolMenu(chart as ProChart)
        LineWidth.values().take(LINE_WIDTH_COUNT).forEach { lineWidth ->
            subMenu.blocks.add(
                MenuItem(
                    parent = toolMenu,
                    action = {
                        core.lineStyle.width = lineWidth.dpWidth
                        setLineWidth(lineWidth.dpWidth)
                        true
                    },
                    colorProvider = {
                        PenStyle(
                            chart.context.resolveColor(R.attr.color_drawing_menu_content_color),
                            lineWidth.dpWidth
                        )
                    },
                    valueProvider = {
                        pen.width == lineWidth.dpWidth
                    }
                )
            )
        }
        lineWidthBtn.submenu = subMenu
        return lineWidthBtn
    }

    private fun initDashStyleBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        val dashStyleBtn = MenuItem(
            parent = toolMenu,
            colorProvider = {
                PenStyle(
                    chart.context.resolveColor(R.attr.color_drawing_menu_content_color),
                    LineWidth.WIDTH_1.dpWidth,
                    pen.dashStyle
                )
            },
        )
        dashStyleBtn.name = "dashStyleBtn"
        val subMenu = ToolMenu(chart as ProChart)
        // One item for each DashStyle. The action and the checked state go through the handler's
        // current tool view rather than this instance.
        DashStyle.values().forEach { dashStyleX ->
            subMenu.blocks.add(
                MenuItem(
                    parent = toolMenu,
                    action = {
                        (chart as? ProChart)?.toolHandler?.toolView?.core?.lineStyle?.dashStyle =
                            dashStyleX

                        (chart as? ProChart)?.toolHandler?.toolView?.setDashStyle(dashStyleX)
                        true
                    },
                    colorProvider = {
                        PenStyle(
                            chart.context.resolveColor(R.attr.color_drawing_menu_content_color),
                            LineWidth.WIDTH_1.dpWidth,
                            dashStyleX
                        )
                    },
                    valueProvider = {
                        (chart as? ProChart)?.toolHandler?.toolView?.pen?.dashStyle == dashStyleX
                    }
                )
            )
        }
        dashStyleBtn.submenu = subMenu
        return dashStyleBtn
    }

    /**
     * Opens a color picker seeded with the core's line color. On selection it stores the color,
     * recolors every pen and redraws the chart.
     */
    private fun initLineColorBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        return MenuItem(
            parent = toolMenu,
            iconProvider = {
                AppCompatResources.getDrawable(chart.context, R.drawable.ic_drawing_menu_line_color)
            },
            action = {
                val proChart = chart as? ProChart
                Dialogs.showColorPicker {
                    currentColor { core.lineStyle.color }
                    onColorSelected { color ->
                        core.lineStyle.color = color
                        setLineColor(color)
                        proChart?.invalidate()
                    }
                }
                true
            },
            currentColorProvider = { core.lineStyle.color },
        )
    }

    /**
     * Like the line color item, but for the fill color. The validator allows it only when the core
     * is a FillableCore.
     */
    private fun initFillColorBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        return MenuItem(
            parent = toolMenu,
            iconProvider = {
                AppCompatResources.getDrawable(chart.context, R.drawable.ic_drawing_menu_fill)
            },
            action = {
                val proChart = chart as? ProChart
                Dialogs.showColorPicker {
                    currentColor { core.fillStyle.color }
                    onColorSelected { color ->
                        core.fillStyle.color = color
                        fillPen.color = color
                        proChart?.invalidate()
                    }
                }
                true
            },
            currentColorProvider = { core.fillStyle.color },
            validator = { core is FillableCore },
        )
    }

    /**
     * Hook called when creation finishes, empty in the base class.
     */
    open fun onFinishCreationTool(window: ChartWindow?, creationInfo: CreationInfo?, scaleSettings: ScaleSettings? = null) {
    }

    var currentSelection = Selection()
    var currentMovement = Movement()

    /**
     * Base tools do not handle single taps and return false.
     */
    open fun processSingleTap(event: MotionEvent, chartBase: ChartBase): Boolean {
        return false
    }

    /**
     * Called for each drag position after processActivate. It does nothing without a window or
     * scale settings.
     */
    fun processNewPosition(window: ChartWindow?, x: Float, y: Float, scaleSettings: ScaleSettings? = null) {
        if (window == null) return
        val scaleSettings = scaleSettings ?: return

        //Moving a single point
        if (currentMovement.movingPointNo > -1) {
            moveScreenPoints(window, currentMovement.movingPointNo, x, y, scaleSettings)
        } else {
            //Moving the whole tool
            if (currentMovement.wholeTool) {
                // The first move of a whole-tool drag takes a snapshot of the screen points. Later
                // moves offset that snapshot, not the current positions, so the offset never
                // builds up step by step.
                if (currentMovement.prevScreenPoints == null) {
                    currentMovement.prevScreenPoints = copyScreenPoints()
                    currentMovement.wholeTool = true
                }

                //Moving all points
                val dx = x - currentMovement.prevX
                val dy = y - currentMovement.prevY
                val prevScreenPoints = currentMovement.prevScreenPoints ?: ScreenPoints2()
                // Each snapshot point moves by the total offset from the anchor. Example: anchor
                // (100, 100), snapshot point (150, 80) and touch (110, 95) give dx = 10 and dy =
                // -5, which puts the point at (160, 75). update is false, so dependent points are
                // not recalculated while the whole tool is dragged.
                for (pointNo in 0 until prevScreenPoints.size) {
                    val screenPoint = prevScreenPoints[pointNo]
                    moveScreenPoints(
                        window,
                        pointNo,
                        (dx + screenPoint[0]).toFloat(),
                        (dy + screenPoint[1]).toFloat(),
                        scaleSettings,
                        false
                    )
                }
            }
        }
    }

    /**
     * Starts with zeroed points sized for core.pointCount, until updateScreenPoints fills in real
     * coordinates.
     */
    var screenPoints = ScreenPoints2(screenPoint = ScreenPoint2(listOf(0.0, 0.0)), maxPoints = core.pointCount)
    /**
     * ONLY_Y keeps each moved point's time unchanged, as applied in moveScreenPoints.
     */
    var movingType: MovingType = MovingType.ALL

    /**
     * The line's dash pattern applies to the main and highlight pens. The halo stays solid.
     */
    fun setDashStyle(style: DashStyle) {
        pen.dashStyle = style
        penHighlight.dashStyle = style
    }

    /**
     * The ray dash pattern applies separately to the ray pen and penGeneratix.
     */
    fun setRayDashStyle(style: DashStyle) {
        penGeneratix.dashStyle = style
        penRay.dashStyle = style
    }

    /**
     * The halo and highlight pens get the half-transparent variant, and the other pens get the
     * exact color.
     */
    fun setLineColor(lineColor: Int) {
        pen.color = lineColor
        penHalo.color = getLighterColor(lineColor)

        penGeneratix.color = lineColor
        penRay.color = lineColor
        penHighlight.color = getLighterColor(lineColor)
    }

    /**
     * The halo is 2dp wider than the line, and updateHitTest reads the halo width, so a thicker
     * line also widens the touch tolerance.
     */
    fun setLineWidth(lineWidth: Float) {
        pen.width = lineWidth
        penHalo.width = 2.dpToPx() + lineWidth

        penHighlight.width = lineWidth

        penGeneratix.width = lineWidth
        penRay.width = lineWidth

        updateHitTest()
    }

    private val chartDrawingsLineColor = Color.GREEN
    /**
     * Fill of the inner square of point markers.
     */
    private var innerPointColor = Color.WHITE

    private fun updateHitTest() {
        // The squared threshold: within the 10dp point size of the halo. Where dp(1) is 1px, a 1px
        // line has a 3px halo, giving (1.5 + 10)² = 132.25. It is only refreshed through
        // setLineWidth, so hitTestSize keeps its POINT_DX start value until then.
        hitTestSize = (penHalo.width.toDouble() / 2 + POINT_DX).pow(2)
    }

    companion object {
        /**
         * Number of LineWidth values offered in the width submenu.
         */
        const val LINE_WIDTH_COUNT = 4

        /**
         * Grab radius for points in pixels, and the starting value of hitTestSize.
         */
        val POINT_DX = 10.dpToPx()

        /**
         * Chooses the view subclass for the core's Drawing kind. TRIANGLE uses the generic polygon
         * view, and any kind not listed falls back to GannFanToolView. The view's resources are
         * applied before it is returned.
         */
        fun createToolView(context: Context, core: DrawingCore): ToolView {
            val view = when(core.drawing) {
                Drawing.LINE -> LineToolView(core)
                Drawing.VERTICAL_LINE -> VerticalLineToolView(core)
                Drawing.HORIZONTAL_LINE -> HorizontalLineToolView(core)
                Drawing.PRICE_CHANNEL -> PriceChannelToolView(core)

                Drawing.ANDREWS_PITCH_FORK -> AndrewsPitchforkToolView(core)

                Drawing.TRIANGLE -> PolygonToolView(core)
                Drawing.RECTANGLE -> RectangleToolView(core)

                Drawing.GANN_FAN -> GannFanToolView(core)
                Drawing.GANN_GRID -> GannGridToolView(core)
                Drawing.GANN_LINE -> GannLineToolView(core)

                Drawing.FIBONACCI_RETRACEMENT -> FibonacciRetracementToolView(core)
                Drawing.FIBONACCI_EXPANSION -> FibonacciExpansionToolView(core)
                Drawing.FIBONACCI_FANS -> FibonacciFansToolView(core)
                Drawing.FIBONACCI_PHI_CHANNEL -> FibonacciPhiChannelToolView(core)
                Drawing.FIBONACCI_TIME_GOAL -> FibonacciTimeGoalToolView(core)

                Drawing.SHORT_POSITION -> ShortPositionToolView(core)
                Drawing.LONG_POSITION -> LongPositionToolView(core)

                Drawing.ELLIOTT_IMPULSE_WAVE_12345 -> ElliottImpulseWaveToolView(core)
                Drawing.ELLIOTT_CORRECTION_WAVE_ABC -> ElliottCorrectionWaveToolView(core)
                Drawing.ELLIOTT_TRIANGLE_WAVE_ABCDE -> ElliottTriangleWaveToolView(core)

                Drawing.ELLIOTT_TRIPLE_COMBO_WAVE_WXYXZ -> ElliottTripleComboWaveToolView(core)
                Drawing.ELLIOTT_DOUBLE_COMBO_WAVE_WXY -> ElliottDoubleComboWaveToolView(core)

                else -> GannFanToolView(core)
            }
            view.initResources(context)
            return view
        }

        /**
         * Draws the segment with linePen, then any ray extension clipped to the window bounds with
         * penOverride if one is given, then an optional highlight overlay. All segments share one
         * Path, which can be passed in.
         */
        fun drawLineWithRay(
            canvas: Canvas,
            ww: ChartWindow,
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float,
            ray: RayType,
            linePen: PenStyle,
            penOverride: PenStyle? = null,
            highlight: Boolean = false,
            highlightPen: PenStyle? = null,
            path: Path? = null,
        ) {
            val realPath = path ?: Path()
            PathRenderer.drawLine(canvas, realPath, linePen.paint, startX, startY, endX, endY)

            if (ray != RayType.NO_RAY) {
                val xy1 = ValueHolder(PointF(0f, 0f))
                val xy2 = ValueHolder(PointF(0f, 0f))

                // A double ray draws both the left and the right extension, each through its own
                // clipping call.
                if (ray == RayType.DOUBLE_RAY) {
                    calcRayForSelection(ww.bounds, RayType.LEFT_RAY, startX, startY, endX, endY, xy1, xy2)
                    PathRenderer.drawLine(canvas, realPath, penOverride?.paint ?: linePen.paint, xy1.value.x, xy1.value.y, xy2.value.x, xy2.value.y)

                    calcRayForSelection(ww.bounds, RayType.RIGHT_RAY, startX, startY, endX, endY, xy1, xy2)
                    PathRenderer.drawLine(canvas, realPath, penOverride?.paint ?: linePen.paint, xy1.value.x, xy1.value.y, xy2.value.x, xy2.value.y)
                } else {
                    calcRayForSelection(ww.bounds, ray, startX, startY, endX, endY, xy1, xy2)
                    PathRenderer.drawLine(canvas, realPath, penOverride?.paint ?: linePen.paint, xy1.value.x, xy1.value.y, xy2.value.x, xy2.value.y)
                }

            }

            // The overlay is drawn only when it is requested and a pen is provided.
            if (highlight && highlightPen != null) {
                highLightLineWithRay(
                    canvas, ww,
                    startX, startY, endX, endY,
                    ray, highlightPen
                )
            }
        }

        /**
         * Computes the full segment that a line with its ray covers inside rect. Both outputs
         * start as the input points, and then the ray type replaces the extended end or ends.
         * NO_RAY and other types leave them as they were.
         */
        fun getLineWithRayCoords(
            rect: RectF,
            startPoint: PointF,
            endPoint: PointF,
            rayType: RayType,
            outStartPoint: ValueHolder<PointF>,
            outEndPoint: ValueHolder<PointF>,
        ) {
            val tmpXy = ValueHolder(PointF(0f, 0f))
            val xy1 = ValueHolder(PointF(startPoint.x, startPoint.y))
            val xy2 = ValueHolder(PointF(endPoint.x, endPoint.y))

            when(rayType) {
                RayType.DOUBLE_RAY -> {
                    calcRayForSelection(rect, RayType.LEFT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y, tmpXy, xy1)
                    calcRayForSelection(rect, RayType.RIGHT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y, tmpXy, xy2)
                }

                // The left border crossing becomes the start, and the second call, with its
                // outputs swapped, makes the right-hand input point the end.
                RayType.LEFT_RAY -> {
                    calcRayForSelection(rect, RayType.LEFT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y, tmpXy, xy1)
                    calcRayForSelection(rect, RayType.RIGHT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y, xy2, tmpXy)
                }

                // The segment runs from the left point to where the ray beyond the right one
                // leaves the rect.
                RayType.RIGHT_RAY -> {
                    calcRayForSelection(rect, RayType.LEFT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y, xy1, tmpXy)
                    calcRayForSelection(rect, RayType.RIGHT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y, tmpXy, xy2)
                }

                // Only the end is replaced: the ray keeps the first point and runs toward and past
                // the second one to the border.
                RayType.RAY -> {
                    calcRayForSelection(rect, RayType.RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y, tmpXy, xy2)
                }

                else -> {
                    //Do nothing
                }
            }

            outStartPoint.value = xy1.value
            outEndPoint.value = xy2.value
        }

        fun highLightLineWithRay(
            canvas: Canvas,
            ww: ChartWindow,
            startX: Float,
            startY: Float,
            endX: Float,
            endY: Float,
            ray: RayType,
            highLightPen: PenStyle,
        ) {
            // The holders serve as both input and output. getLineWithRayCoords copies the inputs
            // before it writes the results.
            val xy1 = ValueHolder(PointF(startX, startY))
            val xy2 = ValueHolder(PointF(endX, endY))
            getLineWithRayCoords(ww.bounds, xy1.value, xy2.value, ray, xy1, xy2)
            PathRenderer.drawLine(canvas, Path(), highLightPen.paint, xy1.value.x, xy1.value.y, xy2.value.x, xy2.value.y)
        }

        /**
         * Clips the ray of the line through (x1i, y1i) and (x2i, y2i) to the borders of rect
         */
        fun calcRayForSelection(rect: RectF, rayType: RayType, x1i: Float, y1i: Float, x2i: Float, y2i: Float, startPoint: ValueHolder<PointF>, endPoint: ValueHolder<PointF>) {
            // Output scratch values, set only when a ray is actually built.
            var (x1, y1, x2, y2) = arrayOf(0f, 0f, 0f, 0f)
            var outPoints = ArrayList<PointF>()

            // When no ray can be built, the outputs are the unchanged input points.
            startPoint.value = PointF(x1i, y1i)
            endPoint.value = PointF(x2i, y2i)

            //Line equation: Y = Y1 + (X - X1) * (Y2 - Y1) / (X2 - X1)

            //1 - left border
            var y = y1i + ((rect.left - x1i) * (y2i - y1i) / (x2i - x1i))
            // The bounds are strict, so a crossing exactly at a corner is not counted. A vertical
            // line divides by zero here and gives infinite or NaN y, so it can only cross the top
            // and bottom. The top and bottom tests likewise exclude horizontal lines.
            if (y > rect.top && y < rect.bottom) {// y inside rect
                outPoints.add(PointF(rect.left, y))
            }

            //2 - right border
            y = y1i + ((rect.right - x1i) * (y2i - y1i) / (x2i - x1i))
            if (y > rect.top && y < rect.bottom) {// y inside rect
                outPoints.add(PointF(rect.right, y))
            }

            //Insert x coordinates now

            //3 - top border
            var x = x1i + (rect.top - y1i) * (x2i - x1i) / (y2i - y1i)
            if (x > rect.left && x < rect.right) {// x inside rect
                outPoints.add(PointF(x, rect.top))
            }

            //bottom border
            x = x1i + (rect.bottom - y1i) * (x2i - x1i) / (y2i - y1i)
            if (x > rect.left && x < rect.right) {// x inside rect
                outPoints.add(PointF(x, rect.bottom))
            }

            // Only exactly two border crossings produce a ray. A line that misses the rect keeps
            // the input points.
            if (outPoints.size == 2 && rayType != RayType.NO_RAY) {
                // Rightward case: the start is the input point with the larger x, and the end is
                // the crossing with the larger x. Example: rect 0..100 × 0..100 with points (20,
                // 50) and (40, 60) gives crossings (0, 40) and (100, 90), so the segment runs from
                // (40, 60) to (100, 90).
                if (rayType == RayType.RIGHT_RAY || (rayType == RayType.RAY && x1i < x2i)) {
                    x1 = if (x1i > x2i) x1i else x2i
                    y1 = if (x1i > x2i) y1i else y2i
                    x2 = if (outPoints[0].x > outPoints[1].x) outPoints[0].x else outPoints[1].x
                    y2 = if (outPoints[0].x > outPoints[1].x) outPoints[0].y else outPoints[1].y
                }

                // Mirror of the rightward case: it runs from the input point with the smaller x to
                // the crossing with the smaller x. The example above gives (20, 50) to (0, 40).
                if (rayType == RayType.LEFT_RAY || (rayType == RayType.RAY && x1i > x2i)) {
                    x1 = if (x1i < x2i) x1i else x2i
                    y1 = if (x1i < x2i) y1i else y2i
                    x2 = if (outPoints[0].x < outPoints[1].x) outPoints[0].x else outPoints[1].x
                    y2 = if (outPoints[0].x < outPoints[1].x) outPoints[0].y else outPoints[1].y
                }

                // Vertical RAY: only the top and bottom crossings exist, top first. The segment
                // starts at the upper input point and runs to the top border when the first point
                // lies below the second, and to the bottom border otherwise.
                if (rayType == RayType.RAY && x1i == x2i) {
                    x1 = x1i
                    y1 = if (y1i > y2i) y2i else y1i
                    x2 = outPoints[0].x
                    y2 = if (y1i > y2i) outPoints[0].y else outPoints[1].y
                }

                startPoint.value = PointF(x1, y1)
                endPoint.value = PointF(x2, y2)
            }
        }
    }
}
