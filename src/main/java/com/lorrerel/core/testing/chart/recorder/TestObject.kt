/*
 * Collects the bars a chart draws during one frame and publishes them together when the frame is
 * flushed. Callers run recordBar for each bar and the type setters in any order, then flush. flush
 * does not reset the drawing and aggregation types, so a frame carries the last values set even
 * when the chart did not set them again. lastFrame is volatile, so a reader on another thread sees
 * the most recently published frame.
 */
package com.lorrerel.core.testing.chart.recorder

import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.view.main.chart.proChart.series.DataPoint

/**
 * Records what a chart draws, for checks from outside the view (ProChart.testObject): each bar of
 * a frame in the order drawn, with its instrument, time frame, precision and candle colours (null
 * for styles without them), then the frame's drawing and aggregation types; flush ends the frame.
 */
class TestObject {
    class Bar(val point: DataPoint, val symbol: String?, val timeFrame: String?, val precision: Int, val fillColor: Int?, val outlineColor: Int?)

    class Frame(val bars: List<Bar>, val drawingType: String?, val aggregationType: String?)

    private var bars = ArrayList<Bar>()
    private var drawingType: String? = null
    private var aggregationType: String? = null

    /** The last frame flushed; null before the first. */
    @Volatile
    var lastFrame: Frame? = null
        private set

    fun recordBar(point: DataPoint, instrument: Instrument?, timeFrame: String?, precision: Int, fillColor: Int?, outlineColor: Int?) {
        bars.add(Bar(point, instrument?.name, timeFrame, precision, fillColor, outlineColor))
    }

    fun setDrawingType(type: String) {
        drawingType = type
    }

    fun setAggregationType(type: String) {
        aggregationType = type
    }

    fun flush() {
        lastFrame = Frame(bars, drawingType, aggregationType)
        // A new list rather than clear(), since the flushed frame still holds the old list and
        // would otherwise lose its bars.
        bars = ArrayList()
    }
}
