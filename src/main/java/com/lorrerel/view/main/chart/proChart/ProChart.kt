/*
 * Draws and drives the price chart. setBars installs a series, addPrice updates it live, and
 * addIndicator and removeIndicator add and drop renderers and their windows. Every draw and every
 * touch-down first runs fit, which lays the windows out from the view's size and refits each price
 * scale to the bars in view. Drawing follows a fixed order, from the time-axis background up to
 * the crosshair on top. Touches go to the drawing tools first. Otherwise a move past the touch
 * slop either moves the crosshair or scrolls the bars, and a tap goes to the crosshair.
 */
package com.lorrerel.view.main.chart.proChart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.testing.chart.recorder.TestObject
import com.lorrerel.profinanceapi.model.instrument.TimeFrameInfo
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.utils.Bounds
import com.lorrerel.utils.settings.AggregationType
import com.lorrerel.view.main.chart.ChartLayer
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.WindowsContainer
import com.lorrerel.utils.graphics.PathRenderer
import com.lorrerel.view.main.chart.proChart.renderers.CursorRenderer
import com.lorrerel.view.main.chart.proChart.renderers.ProChartRenderer
import com.lorrerel.view.main.chart.proChart.renderers.TimeScaleRenderer
import com.lorrerel.view.main.chart.proChart.renderers.VolumeRenderer
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorController
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorRenderer
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator
import com.lorrerel.view.main.chart.proChart.series.DataPoint
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings
import com.lorrerel.view.main.chart.proChart.series.SeriesData
import com.lorrerel.view.main.chart.proChart.style.ChartStyle
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * The price chart of the chart screen: the main window with the instrument's bars in the chart
 * style of the settings, their volume and the indicators drawn over the prices, a window under it
 * for each indicator of its own, the time axis under them, the price axis on their right and the
 * crosshair. Bars stand by index, the newest at the right edge until the user drags the chart
 * back; a tap shows or hides the crosshair, a drag moves it while it shows.
 */
class ProChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : XYChartBase(context, attrs) {

    /**
     * Taken once, when the view is built; drawingType reads its chart style on every access.
     */
    val chartSettings: SettingsHolder.ChartSettings = SettingsHolder.chartSettings()

    /** How the prices are drawn: the chart style of the settings. */
    val drawingType: ChartStyle
        get() = chartSettings.chartStyle()

    /**
     * Starts from the settings and afterwards changes only through setBars.
     */
    var aggregationType: AggregationType = chartSettings.aggregationType
        private set

    var timeFrameInfo: TimeFrameInfo? = null
        private set

    /** Records each frame's bars when set (for checks of what is drawn). */
    var testObject: TestObject? = null

    /**
     * Public, and it is the one renderer besides the main window's indicators that updateScales
     * fits the main window's scale to.
     */
    val mainPriceRenderer = ProChartRenderer(this)
    private val volumeRenderer = VolumeRenderer(this)
    private val timeScaleRenderer = TimeScaleRenderer(this)
    val cursor = CursorRenderer(this)
    /** The drawing tools on the main window. */
    val toolHandler = ToolHandler(this)
    /**
     * The list starts with the main window, so the layout puts it on top, with indicator windows
     * following in the order they were added.
     */
    val windowContainer = WindowsContainer(timeScaleRenderer).apply {
        windows.add(mainWindow)
        activeWindow = mainWindow
    }

    /**
     * The order added is also the drawing order.
     */
    private val indicators = ArrayList<IndicatorRenderer>()

    /** The indicators drawn, in the order added. */
    val indicatorRenderers: List<IndicatorRenderer>
        get() = indicators

    /** True while the current gesture drags (the chart or the crosshair) rather than taps. */
    var isTouchConsumed = false
        private set

    private val density = resources.displayMetrics.density
    /**
     * Sizes in dp scaled to pixels; at density 2 the price axis is 128 px wide and each bar 16 px
     * apart.
     */
    private val priceAxisWidth = 64 * density
    private val timeAxisHeight = 24 * density
    private val contentPadding = 8 * density
    private val scalePixel = 8.0 * density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /** How many bars the chart is dragged back from the newest. */
    private var scrollBars = 0.0
    /**
     * Where the gesture started, used for the slop test.
     */
    private var downX = 0f
    /**
     * The x of the last handled move, so each scroll applies only the distance since then.
     */
    private var lastX = 0f

    /** Shows [points] (oldest first) as bars of [timeFrame] of [aggregation], from the newest one. */
    fun setBars(points: List<DataPoint>, aggregation: AggregationType, timeFrame: TimeFrameInfo) {
        aggregationType = aggregation
        timeFrameInfo = timeFrame
        val data = SeriesData(points)
        // The same ScaleSettings feeds both the chart's mainSeries and the price renderer.
        val series = ScaleSettings(data, SeriesInfo(timeFrame.period, data.points))
        mainSeries = series
        mainPriceRenderer.data = series
        // New bars always open at the newest one, whatever the previous series had been scrolled
        // to.
        scrollBars = 0.0
        emptyContentView.visibility = if (points.isEmpty()) VISIBLE else GONE
        invalidate()
    }

    /**
     * A trade at [price]: the last bar takes it as its close while [time] falls in its period,
     * else a new bar starts with it.
     */
    fun addPrice(price: Double, volume: Double, time: Long) {
        // Does nothing until setBars has supplied bars and a time frame.
        val data = (mainSeries as? ScaleSettings)?.series ?: return
        val last = data.points.lastOrNull() ?: return
        // The period is multiplied by 60,000, so it is taken as minutes; a period of 5 gives
        // 300,000 ms.
        val period = (timeFrameInfo?.period ?: return) * 60_000L
        // Any trade before the last bar's end lands in it, including one timed before that bar's
        // start.
        if (time < last.date.time + period) {
            // Mutates the point the series already holds, so no new bar is created.
            last.close = price
            last.high = maxOf(last.high, price)
            last.low = minOf(last.low, price)
            last.volume += volume
        } else {
            // Snaps the start to the period grid counted from the last bar. For example, with the
            // last bar at 10:00, a 5-minute period and a trade at 10:12:30, integer division gives
            // 2 periods, so the bar starts at 10:10. Skipped periods leave no empty bars.
            val start = last.date.time + (time - last.date.time) / period * period
            data.add(DataPoint(java.util.Date(start), price, price, price, price, volume, timeZone(symbol)))
        }
        invalidate()
    }

    /** Draws the indicator of these settings, over the prices or in a window of its own as its type needs. */
    fun addIndicator(model: Indicator): IndicatorRenderer {
        val controller = IndicatorController(model)
        // An indicator with its own window gets a new window appended at the bottom; the others
        // share the main window and its scale.
        val window = if (controller.hasOwnWindow) ChartWindow(false).also { windowContainer.windows.add(it) } else mainWindow
        return IndicatorRenderer(this, controller, window).also {
            indicators.add(it)
            invalidate()
        }
    }

    fun removeIndicator(renderer: IndicatorRenderer) {
        indicators.remove(renderer)
        // Compared by identity, so the main window is never removed, even when its last indicator
        // goes.
        if (renderer.window !== mainWindow) windowContainer.windows.remove(renderer.window)
        invalidate()
    }

    /** The crosshair button: shows the crosshair in the middle of the chart, or hides it. */
    fun toggleCursor() {
        if (cursor.isActive) {
            cursor.hide()
        } else {
            // Refreshes the bounds and scales first, so the crosshair is centred and clamped
            // against the current layout.
            fit()
            cursor.centerCursor()
            cursor.show(cursor.clampedPoint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without bars nothing is drawn beyond what the base class draws.
        if (!fit()) return
        timeScaleRenderer.draw(ChartLayer.BACKGROUND, canvas, mainWindow, windowContainer)
        windowContainer.windows.forEach { drawPriceAxis(canvas, it) }
        volumeRenderer.draw(ChartLayer.MAIN, canvas, mainWindow, windowContainer)
        mainPriceRenderer.draw(ChartLayer.MAIN, canvas, mainWindow, windowContainer)
        indicators.forEach { it.draw(ChartLayer.MAIN, canvas, it.window, windowContainer) }
        // Drawn after all renderers, because they queue their labels while drawing, into lists
        // that fit has just cleared.
        windowContainer.windows.forEach { drawScaleLabels(canvas, it) }
        toolHandler.draw(canvas)
        cursor.draw(ChartLayer.FOREGROUND, canvas, mainWindow, windowContainer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The drawing tools get the event first; when they take it, the chart neither scrolls nor
        // moves the crosshair.
        if (toolHandler.onTouchEvent(event)) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Refits on touch-down so the scales used by the crosshair and by scrolling match
                // what is on screen.
                fit()
                downX = event.x
                lastX = event.x
                isTouchConsumed = false
            }
            // Once the movement passes the slop, the gesture stays a drag, even if the finger
            // comes back near its start.
            MotionEvent.ACTION_MOVE -> if (isTouchConsumed || abs(event.x - downX) > touchSlop) {
                isTouchConsumed = true
                if (cursor.isActive) cursor.setCursorPoint(PointF(event.x, event.y)) else scrollBy(event.x - lastX)
                lastX = event.x
                invalidate()
            }
            // Only a gesture that never became a drag counts as a tap.
            MotionEvent.ACTION_UP -> if (!isTouchConsumed && cursor.isCursorEnabled) cursor.handleTouch(event)
        }
        // Always claims the event, so the rest of the gesture keeps coming to this view.
        return true
    }

    private fun scrollBy(dx: Float) {
        val count = (mainSeries as? ScaleSettings)?.series?.points?.size ?: return
        // Dragging right (positive dx) raises scrollBars and shows older bars. With 16 px per bar,
        // a 40 px drag adds 2.5 bars, and the result is clamped between the newest bar and the
        // oldest.
        scrollBars = (scrollBars + dx / scalePixel).coerceIn(0.0, (count - 1).coerceAtLeast(0).toDouble())
    }

    /** Lays the windows out and fits their scales to the bars in view; false without bars. */
    private fun fit(): Boolean {
        layoutWindows()
        updateScales(mainSeries as? ScaleSettings ?: return false)
        return true
    }

    /** The indicators' own windows share up to 60% of the height under the main window, a quarter at most each. */
    private fun layoutWindows() {
        val right = width - priceAxisWidth
        val bottom = height - timeAxisHeight
        val own = windowContainer.windows.filter { !it.isMainWindow }
        // Each indicator window gets the smaller of a quarter of the height and 60% split evenly.
        // With a height of 1000, one window gets 250, while three get 200 each (600 in all).
        val share = if (own.isEmpty()) 0f else bottom * minOf(0.25f, 0.6f / own.size)
        // The main window takes everything above the indicator windows.
        var top = bottom - share * own.size
        mainWindow.bounds.set(0f, 0f, right, top)
        for (window in own) {
            window.bounds.set(0f, top, right, top + share)
            top += share
        }
        for (window in windowContainer.windows) {
            // The content is inset vertically by the padding, so the series keep clear of window
            // edges and separators.
            window.contentRect.set(0f, window.bounds.top + contentPadding, right, window.bounds.bottom - contentPadding)
        }
        // The time axis spans the same width as the windows, in the strip below them.
        timeScaleRenderer.bounds.set(0f, bottom, right, height.toFloat())
    }

    /** Fits the windows' scales to the bars in view. */
    private fun updateScales(series: ScaleSettings) {
        val points = series.series.points
        // Fractional while scrolled; 100 bars scrolled back 2.5 gives 96.5.
        val lastIndex = points.size - 1 - scrollBars
        for (window in windowContainer.windows) {
            window.scaleLabels.clear()
            window.priceScale.setArea(window.contentRect)
            window.priceScale.scalePixel = scalePixel
            window.priceScale.lastIndex = lastIndex
            window.priceScale.points = points
        }
        // The span the main window's width holds. At 800 px and 16 px per bar that is 50 bars, so
        // floor(97.5 − 50) = 47 to ceil(96.5) = 97.
        series.series.setVisibleRange(floor(lastIndex + 1 - mainWindow.width / scalePixel).toInt(), ceil(lastIndex).toInt())
        // Each window fits what its renderers draw: the main one the prices and the indicators over them.
        for (window in windowContainer.windows) {
            // If no renderer reports bounds, low stays above high and the window keeps its
            // previous range.
            var low = Double.POSITIVE_INFINITY
            var high = Double.NEGATIVE_INFINITY
            // The main window fits its overlaid indicators and the prices; an indicator window
            // fits only its own indicators.
            val renderers = indicators.filter { it.window === window } + if (window.isMainWindow) listOf(mainPriceRenderer) else emptyList()
            for (renderer in renderers) {
                val min = Bounds()
                val max = Bounds()
                if (renderer.updateBounds(min, max, HashMap(), HashMap(), window)) {
                    low = minOf(low, min.value)
                    high = maxOf(high, max.value)
                }
            }
            if (low <= high) window.priceScale.setRange(low, high)
        }
    }

    /** Values at five heights (three in an indicator's window) on the axis right of the window, with grid lines when the grid shows. */
    private fun drawPriceAxis(canvas: Canvas, window: ChartWindow) {
        val settings = timeScaleRenderer.settings
        // Paints the axis strip right of the window over anything drawn there before.
        canvas.drawRect(window.bounds.right, window.bounds.top, width.toFloat(), window.bounds.bottom, settings.backgroundPaint)
        // Indicator windows get a separator line along their top edge.
        if (!window.isMainWindow) canvas.drawLine(0f, window.bounds.top, width.toFloat(), window.bounds.top, settings.gridPen.paint)
        val scale = window.priceScale
        // Without an instrument no values or grid lines are drawn, since the text is formatted
        // through it.
        val symbol = symbol ?: return
        val steps = if (window.isMainWindow) 4 else 2
        for (step in 0..steps) {
            // Even steps across the range; with a minimum of 100, a maximum of 120 and 4 steps the
            // labels read 100, 105, 110, 115 and 120.
            val value = scale.min + (scale.max - scale.min) * step / steps
            val y = scale.toY(value)
            if (settings.isGridVisible) canvas.drawLine(window.bounds.left, y, window.bounds.right, y, settings.gridPen.paint)
            // Lowering the baseline by a third of the text size sets the text about centred on its
            // grid line.
            canvas.drawText(Instrument.format(symbol, value), window.bounds.right + 4 * density, y + settings.textPaint.textSize / 3, settings.textPaint)
        }
    }

    /** The labels the renderers queued on the window's price axis: text on a plate of the label's colour. */
    private fun drawScaleLabels(canvas: Canvas, window: ChartWindow) {
        for (label in window.scaleLabels) {
            // Uses the crosshair's text style and size, so queued labels match the crosshair's own
            // label.
            PathRenderer.drawLabel(canvas, cursor.textStyle, window, label.value, label.color, label.text, label.y, cursor.textSize)
        }
    }

    /**
     * JvmStatic lets Java callers use timeZone as a plain static method.
     */
    companion object {
        /** The time zone of an instrument's bars: its exchange's, else the device's. */
        @JvmStatic
        fun timeZone(instrument: Instrument?): java.util.TimeZone =
            instrument?.exchange?.timeZone ?: java.util.TimeZone.getDefault()
    }
}
