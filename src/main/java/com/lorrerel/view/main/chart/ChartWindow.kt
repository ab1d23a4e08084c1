/*
 * Holds one window's layout rectangles and scale state. ProChart sets bounds and contentRect in
 * each layout pass and feeds priceScale before every frame. It clears scaleLabels at the same
 * point, so renderers only ever queue labels for the current frame.
 */
package com.lorrerel.view.main.chart

import android.graphics.RectF
import com.lorrerel.view.main.chart.proChart.scale.PriceScale
import com.lorrerel.view.main.chart.proChart.scale.ScaleLabel

/**
 * One window of the chart (the main one with the prices, or one of an indicator): its [bounds]
 * left of the price axis, the [contentRect] its series fill, its scales and the labels queued on
 * its price axis for the frame.
 */
class ChartWindow(val isMainWindow: Boolean) {
    val bounds = RectF()
    val contentRect = RectF()
    val priceScale = PriceScale()
    val scaleLabels: MutableList<ScaleLabel> = ArrayList()

    /** Pixels per bar: the step from one bar's slot to the next. */
    val scalePixel: Double get() = priceScale.scalePixel
    /**
     * Read from bounds, so both are zero until the first layout has run.
     */
    val width: Float get() = bounds.width()
    val height: Float get() = bounds.height()

    /** True when the window shows its prices on a relative or log scale (the drawing tools then convert through the scale settings). */
    var usesCustomScale = false
}
