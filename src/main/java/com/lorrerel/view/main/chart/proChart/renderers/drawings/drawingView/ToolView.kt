/*
 * Base class for chart drawing tools: it keeps a tool's anchor points as time/price data in a
 * DataCacheTool and as pixel positions in screenPoints, and handles selection, hit testing,
 * dragging and the tool's context menu. updateScreenPoints converts the data to pixels through the
 * window's price scale, and moveScreenPoints goes the other way, writing dragged pixel positions
 * back into the data. In this class, screenPoints change only in initPoints and
 * updateScreenPointsAll. A touch gesture runs processActivate to grab a handle or the whole tool,
 * processNewPosition for each move, and processDeactivate to clear the movement state. The pens
 * hold the line, ray, halo and fill styles used by drawing, by the menu items and by
 * importSettings; the companion object maps drawing types to view classes and clips lines and rays
 * to a rectangle.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView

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
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.resolveColor as resolveColorAttr
import com.lorrerel.utils.extension.sp
import com.lorrerel.utils.extension.toWeakReference
import com.lorrerel.utils.graphics.PathRenderer
import com.lorrerel.utils.graphics.PenStyle
import com.lorrerel.utils.settings.ColorPalette
import com.lorrerel.utils.settings.DashStyle
import com.lorrerel.utils.settings.LineWidth
import com.lorrerel.utils.settings.SettingsItem
import com.lorrerel.view.main.chart.ChartBase
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.CreationInfo as CreationEvent
import com.lorrerel.view.main.chart.proChart.ProChart
import com.lorrerel.view.main.chart.proChart.geometry.PolylineMath
import com.lorrerel.view.main.chart.proChart.renderers.drawings.PointItem
import com.lorrerel.view.main.chart.proChart.renderers.drawings.ToolTypeItem
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.EDrawing
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.FillableDataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.ScreenPoint
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.ScreenPoints
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.elliott.ElliottCorrectionWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.elliott.ElliottDoubleComboWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.elliott.ElliottImpulseWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.elliott.ElliottTriangleWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.elliott.ElliottTripleComboWaveToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.fibonacci.FibonacciExpansionToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.fibonacci.FibonacciFansToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.fibonacci.FibonacciPhiChannelToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.fibonacci.FibonacciRetracementToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.fibonacci.FibonacciTimeGoalToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.gan.GannFanToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.gan.GannGridToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.gan.GannLineToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.lines.AndrewsPitchforkToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.lines.HorizontalLineToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.lines.LineToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.lines.PriceChannelToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.lines.VerticalLineToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.polygon.PolygonToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.polygon.RectangleToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.prediction.LongPositionToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.prediction.ShortPositionToolView
import com.lorrerel.view.main.chart.proChart.renderers.menu.MenuBlock
import com.lorrerel.view.main.chart.proChart.renderers.menu.MenuItem
import com.lorrerel.view.main.chart.proChart.renderers.menu.MenuHeader as MenuTitle
import com.lorrerel.view.main.chart.proChart.renderers.menu.ToolMenu
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ScreenPoint2
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.scale.CoordinateMode
import com.lorrerel.view.main.chart.proChart.scale.ScaleSettings

import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.pow

/**
 * Subclasses supply createNewToolCore and override the drawing, hit-area and extra-point hooks.
 * The base draw methods render only the selection overlay (halo lines and handles), not the tool
 * shape.
 */
abstract class ToolView(var dataCacheTool: DataCacheTool) {
    @Transient
    protected var toolMenu: WeakReference<ToolMenu>? = null
    /**
     * penGeneratix and penRay follow the line color and width but take the ray dash style. penHalo
     * and penHighlight use a lighter color, and penHalo is 2 dp wider than the line (see
     * setLineWidth).
     */
    val penGeneratix = PenStyle()
    val pen = PenStyle()
    /**
     * Fill defaults to palette color 6 at alpha 125 of 255, about half opaque. In this class only
     * the fill-color menu item changes it.
     */
    val fillPen = PenStyle(ColorUtils.setAlphaComponent(ColorPalette.COLOR_6.color, 125))
    val penRay = PenStyle()
    val penHighlight = PenStyle()
    val penHalo = PenStyle()
    val textPen = PenStyle().apply {
        textSize = sp(10)
        style = Paint.Style.FILL_AND_STROKE
        align = Paint.Align.CENTER
        // White is replaced by the theme text color once initResources runs.
        color = Color.WHITE
    }
    val plateBackgroundPen = PenStyle().apply {
        antiAlias = true
        style = Paint.Style.FILL
    }

    /**
     * Squared hit tolerance in pixels. Both this initializer and the 0.0 set in init are replaced
     * when init calls setLineWidth, which runs updateHitTest.
     */
    var hitTestSize: Double = POINT_DX.toDouble()
    /**
     * Fill of the inner square of each handle; the outer square uses pen.color.
     */
    private var innerPointColor = Color.WHITE
    private val mChartDrawingsLineColor = Color.GREEN
    /**
     * Sized in init to the user points plus the additional points. Index i here matches point i of
     * dataCacheTool.points.
     */
    var screenPoints: ScreenPoints = ScreenPoints()
    /**
     * ONLY_Y keeps a point's time when it is dragged (see moveScreenPoints); ALL lets both
     * coordinates change.
     */
    var movingType = MovingType.ALL

    /**
     * Reused by getTextRect so that no Rect is allocated on each call.
     */
    private val textBounds = Rect()

    @Transient
    var currentSelection: Selection? = Selection()

    @Transient
    var currentMovement: Movement? = Movement()

    /**
     * The property initializers above run first, then this block. initPoints must run before any
     * updateScreenPointsAll, because that method writes into the existing screenPoints by index.
     */
    init {
        movingType = MovingType.ALL
        currentSelection = createSelection()
        currentMovement = createMovement()
        // Leaves room for the user-placed points plus the points the tool computes, so both kinds
        // fit in one array; for example, 2 + 1 gives 3 entries.
        initPoints(dataCacheTool.pointLevel + dataCacheTool.additionalPointsCount)
        localize()
        hitTestSize = 0.0

        // По умолчанию данные значения заданы ниже.
        setDashStyle(DashStyle.SOLID)
        setRayDashStyle(DashStyle.SHAPED)
        // defaultLineColor is open and is read here, during base construction, so an override must
        // not rely on subclass fields that are not initialized yet.
        setLineColor(defaultLineColor)
        // Also runs updateHitTest, which sets the real hitTestSize after the 0.0 above.
        setLineWidth(LineWidth.WIDTH_1.dpWidth)
    }

    /**
     * Returns the shared textBounds instance, so the next call overwrites the result; copy it
     * before calling again if it must be kept.
     */
    fun getTextRect(paint: Paint, text: String): Rect {
        paint.getTextBounds(text, 0, text.length, textBounds)
        return textBounds
    }

    open val defaultLineColor: Int
        get() = ColorPalette.COLOR_6.color

    /**
     * Threshold for checkMinDistanceForStartMoving, in pixels of summed horizontal and vertical
     * travel.
     */
    val minDistanceForStartMoving: Float
        get() = 1.0f

    /**
     * Maps a loop position to a point index. findSelectedPoint returns the first hit in this
     * order, and drawAllPoints draws later handles over earlier ones, so an override decides which
     * overlapping handle wins. The base keeps the natural order.
     */
    open fun getPriorityIndex(index: Int): Int {
        return index
    }

    /**
     * Builds the settings-panel rows: the tool type, one row per point with separators between
     * them, and a footer. Three points give type, P0, separator, P1, separator, P2, footer, which
     * is seven rows. The list is empty when no symbol is assigned or the instrument is missing
     * from the session cache.
     */
    open val properties: List<Any>
        get() {
            val symbol = dataCacheTool.assignedSymbolId?.let { symbolId ->
                ApiAccess.session.cache.instruments[symbolId]
            } ?: return ArrayList()
            val result: MutableList<Any> = ArrayList()
            result.add(ToolTypeItem(dataCacheTool.toolType.getName()))

            for ((index, point) in dataCacheTool.points.value.withIndex()) {
                // Each row captures its index and writes the edited time and price back into that
                // point of the data cache.
                result.add(
                    PointItem(point, symbol, onChanged = {
                        dataCacheTool.points[index][0] = it[0]
                        dataCacheTool.points[index][1] = it[1]
                    })
                )
                // A separator goes only between points, never after the last one.
                if (dataCacheTool.points.value.size - 1 != index) {
                    result.add(SettingsItem.Separator())
                }
            }
            result.add(SettingsItem.Footer())
            return result
        }

    /**
     * Returns the cached menu while the weak reference still holds it. Otherwise it builds a new
     * menu with its blocks in a fixed order (title, width, dash, line color, fill color, lock,
     * settings, remove) and caches it weakly, so the cache lasts only while something else holds
     * the menu.
     */
    open fun createToolMenu(chart: ProChart): ToolMenu {
        var menu: ToolMenu? = if (toolMenu != null) {
            toolMenu!!.get()
        } else {
            null
        }

        if (menu == null) {
            menu = ToolMenu(chart)
            menu.blocks.add(MenuTitle(chart))
            menu.blocks.add(initLineWidthBlock(chart, menu))
            menu.blocks.add(initDashStyleBlock(chart, menu))
            menu.blocks.add(initLineColorBlock(chart, menu))
            menu.blocks.add(initFillColorBlock(chart, menu))
            menu.blocks.add(initLockBlock(chart, menu))
            menu.blocks.add(initSettingsBlock(chart, menu))
            menu.blocks.add(initRemoveBlock(chart, menu))

            toolMenu = menu.toWeakReference()
        }

        return menu
    }

    /**
     * Shown only when the data cache is a FillableDataCacheTool, as checked by the validator. The
     * picker writes straight to fillPen.color, which importSettings later copies into the core's
     * fill style.
     */
    private fun initFillColorBlock(base: ChartBase, menu: ToolMenu): MenuBlock {
        return MenuItem(
            menu,
            { AppCompatResources.getDrawable(base.context, R.drawable.ic_drawing_menu_fill_color) },
            {
                Dialogs.showColorPicker { currentColor { fillPen.color }; onColorSelected { fillPen.color = it } }
                true
            },
            { fillPen.color },
            validator = { dataCacheTool is FillableDataCacheTool }
        )
    }

    /**
     * The picker goes through setLineColor, so the halo, highlight and ray pens change together
     * with the main pen. The item's swatch comes from pen.color.
     */
    private fun initLineColorBlock(base: ChartBase, menu: ToolMenu): MenuBlock {
        return MenuItem(
            menu,
            { AppCompatResources.getDrawable(base.context, R.drawable.ic_drawing_menu_line_color) },
            {
                Dialogs.showColorPicker { currentColor { pen.color }; onColorSelected { setLineColor(it) } }
                true
            },
            { pen.color })
    }

    /**
     * Builds a button whose preview pen copies the current dash style, plus a submenu with one
     * item per DashStyle. Each item acts on the tool view the chart's tool handler holds at the
     * moment of the tap, not on this instance. The cast to ProChart throws if base is any other
     * ChartBase.
     */
    private fun initDashStyleBlock(base: ChartBase, menu: ToolMenu): MenuBlock {
        val dashStyleKey = "dashStyleBtn"

        val dashStyleBtnBlock = MenuItem(menu, colorProvider = {
            PenStyle(base.context.resolveColorAttr(R.attr.color_drawing_text_color)).apply {
                dashStyle = pen.dashStyle
            }
        })
        dashStyleBtnBlock.name = dashStyleKey

        val dashStyleMenu = ToolMenu(base as ProChart)
        for (dash in DashStyle.values()) {
            dashStyleMenu.blocks.add(
                MenuItem(
                    menu,
                    action = {
                        base.toolHandler.toolView?.setDashStyle(dash)
                        true
                    },
                    colorProvider = {
                        PenStyle(base.context.resolveColorAttr(R.attr.color_drawing_text_color)).apply {
                            dashStyle = dash
                        }
                    },
                    valueProvider = { base.toolHandler.toolView?.pen?.dashStyle == dash }
                )
            )
        }

        dashStyleBtnBlock.submenu = dashStyleMenu

        return dashStyleBtnBlock
    }

    /**
     * Offers only the first LINE_WIDTH_COUNT (4) LineWidth values. Unlike the dash submenu, these
     * items act on this instance. The cast to ProChart has the same precondition as in
     * initDashStyleBlock.
     */
    private fun initLineWidthBlock(base: ChartBase, menu: ToolMenu): MenuBlock {
        val key = "lineWidthBtn"

        val lineWidthBtnBlock = MenuItem(menu, colorProvider = {
            PenStyle(base.context.resolveColorAttr(R.attr.color_drawing_text_color)).apply {
                width = pen.width
            }
        })
        lineWidthBtnBlock.name = key

        val lineWidthMenu = ToolMenu(base as ProChart)
        LineWidth.values().take(LINE_WIDTH_COUNT).forEach { lineWidth ->
            lineWidthMenu.blocks.add(
                MenuItem(
                    menu,
                    action = {
                        setLineWidth(lineWidth.dpWidth)
                        true
                    },
                    colorProvider = {
                        PenStyle(base.context.resolveColorAttr(R.attr.color_drawing_text_color)).apply {
                            width = lineWidth.dpWidth
                        }
                    },
                    valueProvider = { pen.width == lineWidth.dpWidth }
                )
            )
        }
        lineWidthBtnBlock.submenu = lineWidthMenu

        return lineWidthBtnBlock
    }

    /**
     * The icon is chosen from dataCacheTool.isLocked each time it is requested, so it switches
     * between lock and unlock; the action flips the flag.
     */
    protected fun initLockBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        return MenuItem(
            toolMenu,
            {
                val drawableResId = if (dataCacheTool.isLocked) {
                    R.drawable.ic_drawing_menu_lock
                } else {
                    R.drawable.ic_drawing_menu_unlock
                }
                AppCompatResources.getDrawable(chart.context, drawableResId)
            },
            {
                dataCacheTool.isLocked = !dataCacheTool.isLocked
                true
            },
            valueProvider = { dataCacheTool.isLocked }
        )
    }

    /**
     * The action does nothing here and returns false; the remove item below has the same shape.
     */
    protected fun initSettingsBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        return MenuItem(
            toolMenu,
            { AppCompatResources.getDrawable(chart.context, R.drawable.ic_drawing_menu_settings) },
            { false }
        )
    }

    protected fun initRemoveBlock(chart: ChartBase, toolMenu: ToolMenu): MenuBlock {
        return MenuItem(
            toolMenu,
            { AppCompatResources.getDrawable(chart.context, R.drawable.ic_drawing_menu_remove) },
            { false }
        )
    }

    /**
     * Reads the text and plate background colors from theme attributes of the given context. Until
     * this runs, text stays white.
     */
    open fun initResources(context: Context) {
        textPen.color = context.resolveColorAttr(R.attr.color_drawing_text_color)
        plateBackgroundPen.color = context.resolveColorAttr(R.attr.color_drawing_plate_background_color)
    }

    /**
     * Each subclass supplies the DrawingCore for its kind, and importSettings can then copy this
     * view's state into it.
     */
    abstract fun createNewToolCore(): DrawingCore

    /**
     * Copies the symbol, lock state, ray type, every data point and the line, ray and fill pens
     * into the given core, then returns that same core.
     */
    open fun importSettings(core: DrawingCore): DrawingCore {
        // Импортируем настройки из data cache у которой уже были получены все координаты.
        core.eventCoordinatesList.clear()
        core.assignedSymbolId = dataCacheTool.assignedSymbolId
        core.isLocked = dataCacheTool.isLocked
        core.rayType = dataCacheTool.rayType

        // Переносим точки, выбранные пользователем
        for (point in dataCacheTool.points.value) {
            core.eventCoordinatesList.add(
                ScreenPoint2(
                    point.point
                )
            )
        }
        // Only color, width and dash style carry over; any other fields of the core's styles keep
        // their values.
        val linePenValue = core.lineStyle
        linePenValue.color = pen.color
        linePenValue.width = pen.width
        linePenValue.dashStyle = pen.dashStyle

        // Ищем пен лучей к которому будем применять настройки
        val rayPenValue = core.rayStyle
        rayPenValue.color = penRay.color
        rayPenValue.width = penRay.width
        rayPenValue.dashStyle = penRay.dashStyle

        // Ищем пен лучей к которому будем применять настройки
        val rayPenTextValue = core.rayStyle
        rayPenTextValue.color = penRay.color
        rayPenTextValue.width = penRay.width
        rayPenTextValue.dashStyle = penRay.dashStyle

        // Ищем пен заливки текущего объекта
        val fillPenValue = core.fillStyle
        fillPenValue.color = fillPen.color
        fillPenValue.width = fillPen.width
        fillPenValue.dashStyle = fillPen.dashStyle
        return core
    }

    /**
     * Shortcut that uses the default corner radius and passes selected as false.
     */
    fun drawPoint(canvas: Canvas, ww: ChartWindow, x: Float, y: Float) {
        drawPoint(canvas, ww, x, y, selected = false)
    }

    /**
     * Draws a handle as two concentric rounded squares of a fixed 14 dp: an outer one in pen.color
     * with half side 7 dp, and an inner one in innerPointColor with half side 14/3 dp. width sets
     * both corner radii, not the size. At density 2, a point at (100, 50) gives an outer box of
     * 86..114 by 36..64 and an inner box of about 90.7..109.3 by 40.7..59.3.
     */
    fun drawPoint(
        canvas: Canvas,
        ww: ChartWindow,
        x: Float,
        y: Float,
        width: Float = 14.dpToPx(),
        selected: Boolean = false
    ) {
        val size = SizeF(14.dpToPx(), 14.dpToPx())

        // Skips points at or beyond ±Float.MAX_VALUE, which includes infinities.
        if (checkFiniteMagnitude(x, y)) {
            return
        }

        val outerRect: RectF = RectF()
        outerRect.left = x - (size.width / 2.0F)
        outerRect.top = y - (size.height / 2.0F)
        outerRect.right = x + (size.width / 2.0F)
        outerRect.bottom = y + (size.height / 2.0F)

        val innerRect: RectF = RectF()
        innerRect.left = x - (size.width / 3.0F)
        innerRect.top = y - (size.height / 3.0F)
        innerRect.right = x + (size.width / 3.0F)
        innerRect.bottom = y + (size.height / 3.0F)

        // A new Paint is built for each handle, so pen settings other than its color do not affect
        // handles.
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = pen.color
        paint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawRoundRect(outerRect, width, width, paint)

        paint.color = innerPointColor
        canvas.drawRoundRect(innerRect, width, width, paint)
    }

    // Рисует все точки опорные(кроме уже созданных последних)
    open fun drawAllPoints(canvas: Canvas, ww: ChartWindow) {
        (0 until dataCacheTool.pointLevel)
            .map { getPriorityIndex(it) }
            .forEach {
                // Only the first pointLevel points get handles; this method never draws the
                // additional points in screenPoints. Indices pass through getPriorityIndex.
                val x = screenPoints[it][0].toFloat()
                val y = screenPoints[it][1].toFloat()
                drawPoint(
                    canvas,
                    ww,
                    x,
                    y,
                    selected = currentSelection != null &&
                            it == currentSelection!!.selectedPointNo
                )
            }
    }

    /**
     * Tests handles only while the tool is SELECTED and returns -1 otherwise. A handle matches
     * when the tap lies strictly within POINT_DX on both axes, which is a square, not a circle.
     * With POINT_DX of 20 px, a point at (100, 100) and a tap at (115, 90) give differences of -15
     * and 10, so it is a hit. The result is a screenPoints index, not a loop position.
     */
    open fun findSelectedPoint(x: Float, y: Float): Int {
        if (currentSelection?.currentState != SelectionState.SELECTED) {
            return -1
        }

        for (i in 0 until dataCacheTool.pointLevel) {
            val index = getPriorityIndex(i)
            val point = screenPoints[index]

            if (point[0] - x.toDouble() < POINT_DX &&
                point[0] - x.toDouble() > -POINT_DX &&
                point[1] - y.toDouble() < POINT_DX &&
                point[1] - y.toDouble() > -POINT_DX
            ) {
                return index
            }
        }

        return -1
    }

    /**
     * Returns true, meaning the point is unusable, when either coordinate is at or beyond
     * ±Float.MAX_VALUE, which covers infinities. NaN fails every comparison, so NaN coordinates
     * return false.
     */
    fun checkFiniteMagnitude(x: Float, y: Float): Boolean {
        return x >= Float.MAX_VALUE || y >= Float.MAX_VALUE || x <= -Float.MAX_VALUE || y <= -Float.MAX_VALUE
    }

    /**
     * Sums the absolute differences from the press position. From (10, 10), a move to (10.4, 10.7)
     * gives 1.1, which passes the 1 px threshold. With no movement object, the origin serves as
     * the press position.
     */
    fun checkMinDistanceForStartMoving(x: Float, y: Float): Boolean {
        return abs((currentMovement?.prevX ?: 0f) - x) +
                abs((currentMovement?.prevY ?: 0f) - y) >= minDistanceForStartMoving
    }

    /**
     * Draws only selection feedback: handles alone while a point is selected, lines plus handles
     * while the tool is SELECTED, and nothing otherwise. Only point 0 is checked for usable
     * coordinates before anything is drawn.
     */
    open fun draw(canvas: Canvas, ww: ChartWindow) {
        if (checkFiniteMagnitude(
                screenPoints[0][0].toFloat(),
                screenPoints[0][1].toFloat()
            )
        ) {
            return
        }

        // A chosen point takes precedence over the whole-tool selection, so the halo lines are not
        // drawn while a point is chosen.
        if ((currentSelection?.selectedPointNo ?: -1) > -1) {
            drawAllPoints(canvas, ww)
            return
        }
        if (currentSelection?.currentState == SelectionState.SELECTED) {
            drawSelection(canvas, ww)
            return
        }
    }

    // Рисует выделение в виде линий и точек
    open fun drawSelection(canvas: Canvas, ww: ChartWindow) {
        drawSelectedLines(canvas, ww)
        drawAllPoints(canvas, ww)
    }

    // Рисует линии выделения
    open fun drawSelectedLines(canvas: Canvas, ww: ChartWindow) {
        for (i in 0 until dataCacheTool.pointLevel) {
            val p1 = if (i + 1 < dataCacheTool.pointLevel) i + 1 else 0

            val x1 = screenPoints[i][0].toFloat()
            val y1 = screenPoints[i][1].toFloat()

            val x2 = screenPoints[p1][0].toFloat()
            val y2 = screenPoints[p1][1].toFloat()
            drawSelectedLine(canvas, ww, x1, y1, x2, y2)
        }
    }

    /**
     * Draws the halo with the tool's ray type, so a ray tool's halo reaches the window edge just
     * as the ray does.
     */
    open fun drawSelectedLine(
        canvas: Canvas,
        ww: ChartWindow,
        x1: Float,
        y1: Float,
        x2: Float,
        y2: Float
    ) {
        highLightLineWithRay(
            canvas,
            ww,
            x1, y1, x2, y2,
            dataCacheTool.rayType, penHalo
        )
    }

    // Рисует выбранную точку
    fun drawSelectedPoint(canvas: Canvas, ww: ChartWindow) {
        // The guard keeps the -1 fallback below from being used as an index; selectedPointNo is
        // read again on each line.
        if ((currentSelection?.selectedPointNo ?: -1) > -1) {
            val x = screenPoints[currentSelection?.selectedPointNo ?: -1][0].toFloat()
            val y = screenPoints[currentSelection?.selectedPointNo ?: -1][1].toFloat()
            drawPoint(canvas, ww, x, y, selected = true)
        }
    }

    // Событие после завершения создания нового тула
    // crEvent - тип события
    open fun onFinishCreationTool(
        chartWindow: ChartWindow?,
        crEvent: CreationEvent?,
        settings: ScaleSettings? = null
    ) {
    }

    // Активировать или выделить данный тул
    open fun processActivate(
        chartWindow: ChartWindow?,
        x: Float,
        y: Float,
        screenRect: RectF
    ): Boolean {
        // A handle hit takes precedence over a body hit, and a handle counts only when the tool is
        // already SELECTED (see findSelectedPoint).
        val selectedPoint = findSelectedPoint(x, y)

        if (selectedPoint > -1) {
            // Grabbing a handle records only its index; prevX and prevY stay untouched because
            // single-point moves use absolute finger positions.
            currentMovement?.movingPointNo = selectedPoint
            return true
        }

        // A body hit stores the press position, and processNewPosition measures every later move
        // of a whole-tool drag from it.
        if (isSelectCheck(x, y, screenRect)) {
            currentMovement?.prevX = x
            currentMovement?.prevY = y
            currentMovement?.wholeTool = true
            return true
        }

        return false
    }

    /**
     * These two methods only set and clear movingRightNow; the coordinates are not used.
     */
    fun processMoveStart(x: Float, y: Float) {
        currentMovement?.movingRightNow = true
    }

    fun processMoveFinish() {
        currentMovement?.movingRightNow = false
    }

    /**
     * Needs both a window and scale settings, or nothing moves. A grabbed handle follows the
     * finger directly, while a whole-tool drag shifts a snapshot of all screen points by the total
     * travel since the press.
     */
    fun processNewPosition(
        chartWindow: ChartWindow?,
        x: Float,
        y: Float,
        settings: ScaleSettings? = null
    ) {
        if (chartWindow == null) {
            return
        }
        if (settings == null)
            return

        val movingPointNo = currentMovement?.movingPointNo ?: -1
        if (movingPointNo > -1) {
            moveScreenPoints(chartWindow, movingPointNo, x, y, settings)
        } else if (currentMovement?.wholeTool == true) {
            // The snapshot is taken on the first move of a gesture and cleared by
            // processDeactivate, so each offset is measured against the positions at the start of
            // the drag and rounding does not build up.
            if (currentMovement?.prevScreenPoints == null) {
                currentMovement?.prevScreenPoints = copyScreenPoints()
                currentMovement?.wholeTool = true
            }

            // Example: a press at (100, 200) and a snapshot point at (150, 220). With the finger
            // at (130, 190), dx is 30 and dy is -10, so the point moves to (180, 210).
            val dx = x - (currentMovement?.prevX ?: 0f)
            val dy = y - (currentMovement?.prevY ?: 0f)
            val prevScreenPoints = currentMovement?.prevScreenPoints ?: ScreenPoints()
            for (i in 0 until prevScreenPoints.count) {
                val point = prevScreenPoints[i]
                // Additional points are not recomputed for each moved point. moveScreenPoints
                // ignores any snapshot index at or beyond dataCacheTool.points.count.
                moveScreenPoints(
                    chartWindow,
                    i,
                    (dx + point[0]).toFloat(),
                    (dy + point[1]).toFloat(),
                    settings,
                    false
                )
            }
        }
    }

    /**
     * By default the tool consumes no taps.
     */
    open fun processSingleTap(event: MotionEvent, chartBase: ChartBase): Boolean {
        return false
    }

    /**
     * Ends a gesture by clearing the grabbed handle, the whole-tool flag and the snapshot, so the
     * next whole-tool drag takes a fresh snapshot. prevX, prevY and movingRightNow are left as
     * they are.
     */
    fun processDeactivate() {
        currentMovement?.movingPointNo = -1
        currentMovement?.wholeTool = false
        currentMovement?.prevScreenPoints = null
    }

    fun createSelection(): Selection {
        return Selection()
    }

    /**
     * Runs the same hit test as processActivate but leaves the movement state untouched.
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
     * Turns on handle hit testing in findSelectedPoint and the selection overlay in draw.
     */
    fun selectTool() {
        currentSelection?.currentState = SelectionState.SELECTED
    }

    /**
     * penRay and penGeneratix keep their own dash style, which setRayDashStyle sets.
     */
    fun setDashStyle(style: DashStyle) {
        pen.dashStyle = style
        penHighlight.dashStyle = style
    }

    fun setRayDashStyle(style: DashStyle) {
        penGeneratix.dashStyle = style
        penRay.dashStyle = style
    }

    /**
     * Halo and highlight get the lighter variant from DataCacheTool.getLighterColor, while penRay
     * and penGeneratix get the exact color.
     */
    fun setLineColor(color: Int) {
        pen.color = color
        penHalo.color = DataCacheTool.getLighterColor(color)
        penGeneratix.color = color
        penRay.color = color
        penHighlight.color = DataCacheTool.getLighterColor(color)
    }

    /**
     * penHalo is drawn 2 dp wider than the line, and the hit tolerance is recomputed from the new
     * halo width.
     */
    fun setLineWidth(wd: Float) {
        pen.width = wd
        penHalo.width = 2.dpToPx() + wd
        penHighlight.width = wd
        penGeneratix.width = wd
        penRay.width = wd
        updateHitTest()
    }

    private fun updateHitTest() {
        // At density 1 a 1 dp line gives a 3 dp halo, so (1.5 + 10)² = 132.25: a tap within
        // POINT_DX of the halo. It is compared with the squared distance in isSelectedLineWithRay.
        hitTestSize = (penHalo.width.toDouble() / 2 + POINT_DX).pow(2)
    }

    /**
     * Replaces screenPoints with pointCount entries starting at (0, 0); earlier positions are lost
     * until updateScreenPointsAll runs.
     */
    fun initPoints(pointCount: Int) {
        screenPoints = ScreenPoints(ScreenPoint(mutableListOf(0.0, 0.0)), pointCount)
    }

    fun localize() {
        dataCacheTool.localize()
    }

    /**
     * Tools with fewer than two points return false here. For the rest, each consecutive pair
     * forms an open chain 0-1, 1-2 and so on, without the closing segment that drawSelectedLines
     * adds, and each segment is extended by the tool's ray type. The fill area from selectionArea
     * is tried last.
     */
    open fun isSelectCheck(x: Float, y: Float, screenRect: RectF): Boolean {
        if (dataCacheTool.pointLevel > 1) {
            val pointLevel = dataCacheTool.pointLevel
            for (i in 1 until pointLevel) {
                if (isSelectedLineWithRay(
                        PointF(
                            screenPoints[i - 1][0].toFloat(),
                            screenPoints[i - 1][1].toFloat()
                        ),
                        PointF(screenPoints[i][0].toFloat(), screenPoints[i][1].toFloat()),
                        screenRect,
                        x, y
                    )
                ) {
                    return true
                }
            }
            if (isSelectedArea(screenRect, x, y)) {
                return true
            }
        }
        return false
    }

    /**
     * The tap must be inside both screenRect and the path; with no path the result is false.
     */
    fun isSelectedArea(screenRect: RectF, x: Float, y: Float): Boolean {
        val shape = selectionArea()
        if (shape == null)
            return false
        val point = PointF(x, y)
        return screenRect.contains(point.x, point.y) and PathRenderer.containsPoint(shape, x, y)
    }

    // Область выделения тула; null, если её нет
    open fun selectionArea(): Path? {
        return null
    }

    // Пересчитать экранные координаты точек
    fun updateScreenPoints(ww: ChartWindow, settings: ScaleSettings? = null) {
        // The first pass converts only the user-placed points, which number pointLevel.
        updateScreenPointsAll(ww, settings, true)

        // When the data cache asks for it, the flag is cleared first, the additional points are
        // recomputed with pointNo -1, and a second pass converts every point in
        // dataCacheTool.points, additional ones included.
        if (dataCacheTool.forceUpdateAdditionalPoints) {
            dataCacheTool.forceUpdateAdditionalPoints = false
            updateAdditionalPoints(ww, -1, settings)
            updateScreenPointsAll(ww, settings, false)
        }
    }

    /**
     * Converts data points to pixels with the window's price scale, turning time into x and price
     * into y. It writes into the result of copyScreenPoints and assigns that back, and changes
     * nothing when there is no price scale. screenPoints must already hold at least pointCount
     * entries, as initPoints in init provides.
     */
    open fun updateScreenPointsAll(
        ww: ChartWindow,
        settings: ScaleSettings? = null,
        allPoints: Boolean = false
    ) {
        val pointCount = if (allPoints) dataCacheTool.pointLevel else dataCacheTool.points.count
        val converter = ww.priceScale ?: return
        val screenPoints = copyScreenPoints()

        for (i in 0 until pointCount) {
            screenPoints[i][0] = converter.timeToX(dataCacheTool.points[i][0])
            screenPoints[i][1] = converter.priceToY(dataCacheTool.points[i][1])
        }
        this.screenPoints = screenPoints
    }

    /**
     * Hook for tools with computed points; pointNo is the moved point, or -1 when called from
     * updateScreenPoints. The base does nothing.
     */
    open fun updateAdditionalPoints(
        ww: ChartWindow,
        pointNo: Int,
        scale: ScaleSettings? = null
    ) {
    }

    /**
     * Converts a pixel position back to time and price and stores it as point pointNo of the data
     * cache; screenPoints are not touched here. An out-of-range index, missing settings or a
     * missing price scale make it do nothing.
     */
    open fun moveScreenPoints(
        ww: ChartWindow,
        pointNo: Int,
        x: Float,
        y: Float,
        settings: ScaleSettings? = null,
        updateAdditional: Boolean = true
    ) {
        if (pointNo < 0 || pointNo >= dataCacheTool.points.count
        ) {
            return
        }
        if (settings == null) {
            return
        }
        val scale = ww.priceScale ?: return

        var coordinateMode = CoordinateMode.ABSOLUTE

        // Only the main window uses the configured relative or log mode; other windows store plain
        // prices.
        if (ww.isMainWindow) {
            coordinateMode = settings.config.coordinateMode
        }
        // Takes point pointNo from copyPoints, edits it, and assigns it back by index.
        val point = dataCacheTool.copyPoints()[pointNo]

        // ONLY_Y keeps the point's time, so the point can move only vertically.
        if (movingType != MovingType.ONLY_Y) {
            point[0] = scale.xToTime(x)
        }

        var value = scale.yToPrice(y)

        // In RELATIVE and LOG modes, the price read from the scale passes through the matching
        // converter in the scale config before it is stored.
        when (coordinateMode) {
            CoordinateMode.RELATIVE -> value = settings.config.relative.convert(scale.yToPrice(y))
            CoordinateMode.LOG -> value = settings.config.log.convert(scale.yToPrice(y))
            else -> {}
        }

        point[1] = value

        dataCacheTool.points[pointNo] = point

        // Whole-tool drags pass false, so additional points are not recomputed for each moved
        // point.
        if (updateAdditional) {
            updateAdditionalPoints(ww, pointNo, settings)
        }
    }

    fun copyScreenPoints(): ScreenPoints {
        return screenPoints.clone()
    }

    fun createMovement(): Movement {
        return Movement()
    }

    /**
     * Runs after Gson restores an instance: it recreates the transient selection and movement
     * state, and each pen rebuilds its Paint through initPaint.
     */
    open fun gsonPostProcess() {
        currentMovement = Movement()
        currentSelection = Selection()

        penGeneratix.initPaint()
        pen.initPaint()
        fillPen.initPaint()
        penRay.initPaint()
        penHighlight.initPaint()
        penHalo.initPaint()
        textPen.initPaint()
        plateBackgroundPen.initPaint()
    }

    fun isSelectedLineWithRay(
        startPoint: PointF,
        endPoint: PointF,
        screenRect: RectF,
        eventX: Float,
        eventY: Float
    ): Boolean {
        // Uses the tool's own ray type.
        return isSelectedLineWithRay(startPoint, endPoint, dataCacheTool.rayType, screenRect, eventX, eventY)
    }

    /**
     * Extends the segment by rayType within screenRect and compares PolylineMath.distance against
     * hitTestSize, the squared tolerance from updateHitTest. At density 2, a 1 dp line gives a 6
     * px halo and POINT_DX is 20 px, so (3 + 20)² = 529, a band of 23 px on each side.
     */
    fun isSelectedLineWithRay(
        startPoint: PointF,
        endPoint: PointF,
        rayType: RayType,
        screenRect: RectF,
        evX: Float,
        evY: Float
    ): Boolean {
        val outPoint1 = ValueHolder(PointF(0f, 0f))
        val outPoint2 = ValueHolder(PointF(0f, 0f))
        getLineWithRayCoords(screenRect, startPoint, endPoint, rayType, outPoint1, outPoint2)

        if (PolylineMath.distance(
                mutableListOf(outPoint1.value.x.toDouble(), outPoint1.value.y.toDouble()),
                mutableListOf(outPoint2.value.x.toDouble(), outPoint2.value.y.toDouble()),
                evX, evY
            ) <= hitTestSize
        ) {
            return true
        }
        return false
    }

    /**
     * Both offsets are zero in the base; subclasses can override them.
     */
    open fun bottomOffset(): Float {
        return 0.dpToPx()
    }

    open fun topOffset(): Float {
        return 0.dpToPx()
    }

    companion object {
        /**
         * Number of LineWidth values offered in the width submenu.
         */
        const val LINE_WIDTH_COUNT = 4
        /**
         * Handle grab distance and part of the line hit tolerance: 10 dp converted to pixels once,
         * when the companion is initialized.
         */
        val POINT_DX = 10.dpToPx()

        // Создание конкретной реализации View для DataCacheTool
        fun createToolView(dcTool: DataCacheTool): ToolView {
            // Picks the view class for the data cache's drawing type. TRIANGLE uses
            // PolygonToolView, and any type not listed falls back to GannFanToolView.
            return when (dcTool.toolType) {
                EDrawing.LINE -> LineToolView(
                    dcTool
                )
                EDrawing.VERTICAL_LINE -> VerticalLineToolView(dcTool)
                EDrawing.HORIZONTAL_LINE -> HorizontalLineToolView(dcTool)
                EDrawing.PRICE_CHANNEL -> PriceChannelToolView(dcTool)
                EDrawing.ANDREWS_PITCH_FORK -> AndrewsPitchforkToolView(dcTool)
                EDrawing.TRIANGLE -> PolygonToolView(dcTool)
                EDrawing.RECTANGLE -> RectangleToolView(dcTool)
                EDrawing.GANN_FAN -> GannFanToolView(dcTool)
                EDrawing.GANN_GRID -> GannGridToolView(dcTool)
                EDrawing.GANN_LINE -> GannLineToolView(dcTool)
                EDrawing.FIBONACCI_RETRACEMENT -> FibonacciRetracementToolView(dcTool)
                EDrawing.FIBONACCI_EXPANSION -> FibonacciExpansionToolView(dcTool)
                EDrawing.FIBONACCI_FANS -> FibonacciFansToolView(dcTool)
                EDrawing.FIBONACCI_PHI_CHANNEL -> FibonacciPhiChannelToolView(dcTool)
                EDrawing.FIBONACCI_TIME_GOAL -> FibonacciTimeGoalToolView(dcTool)
                EDrawing.SHORT_POSITION -> ShortPositionToolView(dcTool)
                EDrawing.LONG_POSITION -> LongPositionToolView(dcTool)
                EDrawing.ELLIOTT_IMPULSE_WAVE_12345 -> ElliottImpulseWaveToolView(dcTool)
                EDrawing.ELLIOTT_CORRECTION_WAVE_ABC -> ElliottCorrectionWaveToolView(dcTool)
                EDrawing.ELLIOTT_TRIANGLE_WAVE_ABCDE -> ElliottTriangleWaveToolView(dcTool)
                EDrawing.ELLIOTT_TRIPLE_COMBO_WAVE_WXYXZ -> ElliottTripleComboWaveToolView(dcTool)
                EDrawing.ELLIOTT_DOUBLE_COMBO_WAVE_WXY -> ElliottDoubleComboWaveToolView(dcTool)
                else -> GannFanToolView(dcTool)
            }
        }

        /**
         * Draws the segment, then its ray extension within the window bounds, into one Path:
         * highlightPath when given, otherwise a new one. The ray pen falls back to the line pen,
         * and DOUBLE_RAY is drawn as two rays, left then right. When highlight is set and a
         * highlight pen is given, a highlight over the full extended line is drawn last.
         */
        fun drawLineWithRay(
            canvas: Canvas,
            ww: ChartWindow,
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
            ray: RayType,
            linePen: PenStyle,
            rayPen: PenStyle? = null,
            highlight: Boolean = false,
            penHighLightRay: PenStyle? = null,
            highlightPath: Path? = null,
        ) {
            val path = highlightPath ?: Path()
            PathRenderer.drawLine(canvas, path, linePen.paint, x1, y1, x2, y2)
            if (ray != RayType.NO_RAY) {
                val resultP1 = ValueHolder(PointF(0f, 0f))
                val resultP2 = ValueHolder(PointF(0f, 0f))
                when (ray) {
                    RayType.DOUBLE_RAY -> {
                        calcRayForSelection(
                            ww.bounds, RayType.LEFT_RAY, x1, y1, x2, y2,
                            resultP1, resultP2
                        )
                        PathRenderer.drawLine(
                            canvas,
                            path,
                            rayPen?.paint ?: linePen.paint,
                            resultP1.value.x,
                            resultP1.value.y,
                            resultP2.value.x,
                            resultP2.value.y
                        )
                        calcRayForSelection(
                            ww.bounds, RayType.RIGHT_RAY, x1, y1, x2, y2,
                            resultP1, resultP2
                        )
                        PathRenderer.drawLine(
                            canvas,
                            path,
                            rayPen?.paint ?: linePen.paint,
                            resultP1.value.x,
                            resultP1.value.y,
                            resultP2.value.x,
                            resultP2.value.y
                        )
                    }
                    else -> {
                        calcRayForSelection(
                            ww.bounds, ray, x1, y1, x2, y2,
                            resultP1, resultP2
                        )
                        PathRenderer.drawLine(
                            canvas,
                            path,
                            rayPen?.paint ?: linePen.paint,
                            resultP1.value.x,
                            resultP1.value.y,
                            resultP2.value.x,
                            resultP2.value.y
                        )
                    }
                }
            }
            if (highlight && penHighLightRay != null)
                highLightLineWithRay(canvas, ww, x1, y1, x2, y2, ray, penHighLightRay)
        }

        fun highLightLineWithRay(
            canvas: Canvas,
            ww: ChartWindow,
            x1: Float,
            y1: Float,
            x2: Float,
            y2: Float,
            ray: RayType,
            highLightPen: PenStyle
        ) {
            // p1 and p2 hold the inputs and then receive the outputs. getLineWithRayCoords reads
            // the inputs into new points first and writes the outputs only at its end.
            val p1: ValueHolder<PointF> = ValueHolder(PointF(x1, y1))
            val p2: ValueHolder<PointF> = ValueHolder(PointF(x2, y2))
            getLineWithRayCoords(
                ww.bounds,
                p1.value,
                p2.value, ray, p1, p2
            )
            PathRenderer.drawLine(canvas, Path(), highLightPen.paint, p1.value.x, p1.value.y, p2.value.x, p2.value.y)
        }

        /**
         * Returns, through the out holders, the part of the line to draw or hit-test for a ray
         * type. RAY runs from the start point to the crossing in the direction of the end point,
         * DOUBLE_RAY runs from the left crossing to the right crossing, and other types keep the
         * plain segment. Example: a start of (10, 50) and an end of (20, 50) in a 0..100 square
         * with RAY give (10, 50) to (100, 50).
         */
        fun getLineWithRayCoords(
            rect: RectF,
            startPoint: PointF,
            endPoint: PointF,
            rayType: RayType,
            outStartPoint: ValueHolder<PointF>,
            outEndPoint: ValueHolder<PointF>
        ) {
            val tmpP1 = ValueHolder(PointF(0f, 0f))
            val tmpP2 = ValueHolder(PointF(startPoint.x, startPoint.y))
            val tmpP3 = ValueHolder(PointF(endPoint.x, endPoint.y))

            when (rayType) {
                // From the crossing on the ray's side to the segment's end on the other side.
                RayType.LEFT_RAY, RayType.RIGHT_RAY -> {
                    // The first call leaves the crossing on the ray side in tmpP2. The second
                    // call, with the opposite type, puts the tool end point on the other side into
                    // tmpP3. If the line does not cross the rectangle twice, the result is the
                    // plain segment with its ends swapped.
                    calcRayForSelection(
                        rect, rayType, startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                        tmpP1, tmpP2
                    )
                    calcRayForSelection(
                        rect, if (rayType == RayType.LEFT_RAY) RayType.RIGHT_RAY else RayType.LEFT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                        tmpP3, tmpP1
                    )
                }
                // tmpP2 stays the start point; only the end becomes the boundary crossing.
                RayType.RAY -> calcRayForSelection(
                    rect, RayType.RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                    tmpP1, tmpP3
                )
                RayType.DOUBLE_RAY -> {
                    calcRayForSelection(
                        rect, RayType.LEFT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                        tmpP1, tmpP2
                    )
                    calcRayForSelection(
                        rect, RayType.RIGHT_RAY, startPoint.x, startPoint.y, endPoint.x, endPoint.y,
                        tmpP1, tmpP3
                    )
                }
                else -> {}
            }

            outStartPoint.value = tmpP2.value
            outEndPoint.value = tmpP3.value
        }

        /**
         * Intersects the infinite line through (x1, y1) and (x2, y2) with the four edges of rect,
         * keeping only crossings strictly inside each edge. Only when exactly two are found and
         * rayType is not NO_RAY are the outputs replaced by a ray, running from the tool point
         * nearest the ray direction to the crossing in that direction. Otherwise the outputs are
         * the two input points.
         */
        fun calcRayForSelection(
            rect: RectF,
            rayType: RayType, x1: Float, y1: Float, x2: Float, y2: Float,
            startPoint: ValueHolder<PointF>,
            endPoint: ValueHolder<PointF>
        ) {
            startPoint.value = PointF(x1, y1)
            endPoint.value = PointF(x2, y2)

            // Ray-Line intersection
            val intersections: MutableList<PointF> = ArrayList()

            // Intersection 1
            var x = rect.left
            // A horizontal or vertical line divides by zero here or in the formulas below. Float
            // division then yields infinity or NaN, whose comparisons fail, so that edge is
            // skipped. For the line from (10, 50) to (20, 50) in a 0..100 square, only the left
            // and right edges are kept.
            var y = (x - x1) * (y2 - y1) / (x2 - x1) + y1

            // Strict bounds drop a crossing that lies exactly on a corner, so a line through a
            // corner may yield fewer than two crossings and get no ray.
            if (y > rect.top && y < rect.bottom) {
                intersections.add(PointF(x, y))
            }

            // Intersection 2
            x = rect.right
            y = (x - x1) * (y2 - y1) / (x2 - x1) + y1

            if (y > rect.top && y < rect.bottom) {
                intersections.add(PointF(x, y))
            }

            // Intersection 3
            y = rect.top
            x = (y - y1) * (x2 - x1) / (y2 - y1) + x1

            if (x > rect.left && x < rect.right) {
                intersections.add(PointF(x, y))
            }

            // Intersection 4
            y = rect.bottom
            x = (y - y1) * (x2 - x1) / (y2 - y1) + x1
            if (x > rect.left && x < rect.right) {
                intersections.add(PointF(x, y))
            }

            // Left and right rays choose their side by x order, whatever the order of the points;
            // RAY follows the direction from the first point to the second.
            if (intersections.size == 2 && rayType != RayType.NO_RAY) {
                var ox = 0f
                var oy = 0f
                var ox2 = 0f
                var oy2 = 0f

                // Пробуем нарисовать лучи вправо
                if (rayType == RayType.RIGHT_RAY || rayType == RayType.RAY && x1 < x2) {
                    // Right ray: starts at the point with the larger x and ends at the crossing
                    // with the larger x. For RAY from (10, 50) to (20, 50), that gives (20, 50) to
                    // (100, 50).
                    ox = if (x1 > x2) x1 else x2
                    oy = if (x1 > x2) y1 else y2

                    // Точка пересечения луча с границей
                    ox2 = if (intersections[0].x > intersections[1].x) intersections[0].x else intersections[1].x
                    oy2 = if (intersections[0].x > intersections[1].x) intersections[0].y else intersections[1].y
                }

                // Проверьте, хотите ли вы нарисовать ray слево
                if (rayType == RayType.LEFT_RAY || rayType == RayType.RAY && x1 > x2) {
                    // Left ray: the mirror case, from the point with the smaller x to the crossing
                    // with the smaller x.
                    ox = if (x1 < x2) x1 else x2
                    oy = if (x1 < x2) y1 else y2

                    // Точка пересечения луча с границей
                    ox2 = if (intersections[0].x < intersections[1].x) intersections[0].x else intersections[1].x
                    oy2 = if (intersections[0].x < intersections[1].x) intersections[0].y else intersections[1].y
                }

                // Проверьте, хотите ли вы нарисовать RAY vertically вверх или вниз
                if (rayType == RayType.RAY && x1 == x2) {
                    // For a vertical RAY, the crossings come only from the top and bottom edges,
                    // in that order, so index 0 is the top one. The top crossing is used when y1 >
                    // y2 and the bottom one otherwise, and in both cases the ray starts at the
                    // point with the smaller y.
                    ox = x1
                    oy = if (y1 > y2) y2 else y1

                    ox2 = intersections[0].x
                    oy2 = if (y1 > y2) intersections[0].y else intersections[1].y
                }
                val checkedP1 = PointF(ox, oy)
                val checkedP2 = PointF(ox2, oy2)
                startPoint.value = checkedP1
                endPoint.value = checkedP2
            }
        }
    }
}
