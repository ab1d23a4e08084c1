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
import com.lorrerel.view.main.chart.proChart.renderers.CursorRenderer
import com.lorrerel.view.main.chart.proChart.renderers.ProChartRenderer
import com.lorrerel.view.main.chart.proChart.renderers.TimeScaleRenderer
import com.lorrerel.view.main.chart.proChart.renderers.VolumeRenderer
import com.lorrerel.view.main.chart.proChart.series.DataPoint
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings
import com.lorrerel.view.main.chart.proChart.series.SeriesData
import com.lorrerel.view.main.chart.proChart.style.ChartStyle
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * The price chart of the chart screen: the main window with the instrument's bars in the chart
 * style of the settings and their volume, the time axis under it, the price axis on its right and
 * the crosshair. Bars stand by index, the newest at the right edge until the user drags the chart
 * back; a tap shows or hides the crosshair, a drag moves it while it shows.
 */
class ProChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : XYChartBase(context, attrs) {

    val chartSettings: SettingsHolder.ChartSettings = SettingsHolder.chartSettings()

    /** How the prices are drawn: the chart style of the settings. */
    val drawingType: ChartStyle
        get() = chartSettings.chartStyle()

    var aggregationType: AggregationType = chartSettings.aggregationType
        private set

    var timeFrameInfo: TimeFrameInfo? = null
        private set

    /** Records each frame's bars when set (for checks of what is drawn). */
    var testObject: TestObject? = null

    val mainPriceRenderer = ProChartRenderer(this)
    private val volumeRenderer = VolumeRenderer(this)
    private val timeScaleRenderer = TimeScaleRenderer(this)
    val cursor = CursorRenderer(this)
    /** The drawing tools on the main window. */
    val toolHandler = ToolHandler(this)
    val windowContainer = WindowsContainer(timeScaleRenderer).apply {
        windows.add(mainWindow)
        activeWindow = mainWindow
    }

    /** True while the current gesture drags (the chart or the crosshair) rather than taps. */
    var isTouchConsumed = false
        private set

    private val density = resources.displayMetrics.density
    private val priceAxisWidth = 64 * density
    private val timeAxisHeight = 24 * density
    private val contentPadding = 8 * density
    private val scalePixel = 8.0 * density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /** How many bars the chart is dragged back from the newest. */
    private var scrollBars = 0.0
    private var downX = 0f
    private var lastX = 0f

    /** Shows [points] (oldest first) as bars of [timeFrame] of [aggregation], from the newest one. */
    fun setBars(points: List<DataPoint>, aggregation: AggregationType, timeFrame: TimeFrameInfo) {
        aggregationType = aggregation
        timeFrameInfo = timeFrame
        val data = SeriesData(points)
        val series = ScaleSettings(data, SeriesInfo(timeFrame.period, data.points))
        mainSeries = series
        mainPriceRenderer.data = series
        scrollBars = 0.0
        emptyContentView.visibility = if (points.isEmpty()) VISIBLE else GONE
        invalidate()
    }

    /**
     * A trade at [price]: the last bar takes it as its close while [time] falls in its period,
     * else a new bar starts with it.
     */
    fun addPrice(price: Double, volume: Double, time: Long) {
        val data = (mainSeries as? ScaleSettings)?.series ?: return
        val last = data.points.lastOrNull() ?: return
        val period = (timeFrameInfo?.period ?: return) * 60_000L
        if (time < last.date.time + period) {
            last.close = price
            last.high = maxOf(last.high, price)
            last.low = minOf(last.low, price)
            last.volume += volume
        } else {
            val start = last.date.time + (time - last.date.time) / period * period
            data.add(DataPoint(java.util.Date(start), price, price, price, price, volume, timeZone(symbol)))
        }
        invalidate()
    }

    /** The crosshair button: shows the crosshair in the middle of the chart, or hides it. */
    fun toggleCursor() {
        if (cursor.isActive) {
            cursor.hide()
        } else {
            cursor.centerCursor()
            cursor.show(cursor.clampedPoint)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        layoutWindows()
        val series = mainSeries as? ScaleSettings ?: return
        updateScales(series)
        timeScaleRenderer.draw(ChartLayer.BACKGROUND, canvas, mainWindow, windowContainer)
        drawPriceAxis(canvas, mainWindow)
        volumeRenderer.draw(ChartLayer.MAIN, canvas, mainWindow, windowContainer)
        mainPriceRenderer.draw(ChartLayer.MAIN, canvas, mainWindow, windowContainer)
        drawScaleLabels(canvas, mainWindow)
        toolHandler.draw(canvas)
        cursor.draw(ChartLayer.FOREGROUND, canvas, mainWindow, windowContainer)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (toolHandler.onTouchEvent(event)) return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                lastX = event.x
                isTouchConsumed = false
            }
            MotionEvent.ACTION_MOVE -> if (isTouchConsumed || abs(event.x - downX) > touchSlop) {
                isTouchConsumed = true
                if (cursor.isActive) cursor.setCursorPoint(PointF(event.x, event.y)) else scrollBy(event.x - lastX)
                lastX = event.x
                invalidate()
            }
            MotionEvent.ACTION_UP -> if (!isTouchConsumed && cursor.isCursorEnabled) cursor.handleTouch(event)
        }
        return true
    }

    private fun scrollBy(dx: Float) {
        val count = (mainSeries as? ScaleSettings)?.series?.points?.size ?: return
        scrollBars = (scrollBars + dx / scalePixel).coerceIn(0.0, (count - 1).coerceAtLeast(0).toDouble())
    }

    private fun layoutWindows() {
        val right = width - priceAxisWidth
        val bottom = height - timeAxisHeight
        mainWindow.bounds.set(0f, 0f, right, bottom)
        mainWindow.contentRect.set(0f, contentPadding, right, bottom - contentPadding)
        timeScaleRenderer.bounds.set(0f, bottom, right, height.toFloat())
    }

    /** Fits the windows' scales to the bars in view. */
    private fun updateScales(series: ScaleSettings) {
        val points = series.series.points
        val lastIndex = points.size - 1 - scrollBars
        for (window in windowContainer.windows) {
            window.scaleLabels.clear()
            window.priceScale.setArea(window.contentRect)
            window.priceScale.scalePixel = scalePixel
            window.priceScale.lastIndex = lastIndex
            window.priceScale.points = points
        }
        series.series.setVisibleRange(floor(lastIndex + 1 - mainWindow.width / scalePixel).toInt(), ceil(lastIndex).toInt())
        val min = Bounds()
        val max = Bounds()
        if (mainPriceRenderer.updateBounds(min, max, HashMap(), HashMap(), mainWindow)) {
            mainWindow.priceScale.setRange(min.value, max.value)
        }
    }

    /** Prices at five heights on the axis right of the window, with grid lines when the grid shows. */
    private fun drawPriceAxis(canvas: Canvas, window: ChartWindow) {
        val settings = timeScaleRenderer.settings
        canvas.drawRect(window.bounds.right, window.bounds.top, width.toFloat(), window.bounds.bottom, settings.backgroundPaint)
        val scale = window.priceScale
        val symbol = symbol ?: return
        for (step in 0..4) {
            val value = scale.min + (scale.max - scale.min) * step / 4
            val y = scale.toY(value)
            if (settings.isGridVisible) canvas.drawLine(window.bounds.left, y, window.bounds.right, y, settings.gridPen.paint)
            canvas.drawText(Instrument.format(symbol, value), window.bounds.right + 4 * density, y + settings.textPaint.textSize / 3, settings.textPaint)
        }
    }

    /** The labels the renderers queued on the window's price axis: text on a plate of the label's colour. */
    private fun drawScaleLabels(canvas: Canvas, window: ChartWindow) {
        val textPaint = timeScaleRenderer.settings.plateTextPaint
        val plate = Paint()
        for (label in window.scaleLabels) {
            val y = label.y ?: window.priceScale.toY(label.value)
            plate.color = label.color
            canvas.drawRect(window.bounds.right, y - textPaint.textSize / 2 - 2 * density, width.toFloat(), y + textPaint.textSize / 2 + 2 * density, plate)
            canvas.drawText(label.text, window.bounds.right + 4 * density, y + textPaint.textSize / 3, textPaint)
        }
    }

    companion object {
        /** The time zone of an instrument's bars: its exchange's, else the device's. */
        @JvmStatic
        fun timeZone(instrument: Instrument?): java.util.TimeZone =
            instrument?.exchange?.timeZone ?: java.util.TimeZone.getDefault()
    }
}
