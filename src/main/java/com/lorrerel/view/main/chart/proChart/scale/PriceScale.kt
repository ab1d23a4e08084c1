package com.lorrerel.view.main.chart.proChart.scale

import android.graphics.RectF
import com.lorrerel.view.main.chart.proChart.series.DataPoint

/**
 * A window's scales. Across, bars stand by index, [scalePixel] px apart: bar i takes the slot
 * from indexToX(i), and the slot of bar [lastIndex] ends at the area's right edge (the value of
 * an x is the index of its slot, fractional within it). Up, prices from [min] at the bottom to
 * [max] at the top of the area.
 */
class PriceScale {
    private val area = RectF()
    var scalePixel = 8.0
    var lastIndex = 0.0
    var min = 0.0
        private set
    var max = 1.0
        private set
    /** The bars whose times toPixel finds. */
    var points: List<DataPoint> = emptyList()

    fun setArea(rect: RectF) = area.set(rect)

    /** The price range shown; an empty one is widened so that its price stands in the middle. */
    fun setRange(min: Double, max: Double) {
        val pad = if (max > min) 0.0 else maxOf(Math.abs(max) * 0.01, 1.0)
        this.min = min - pad
        this.max = max + pad
    }

    fun indexToX(index: Int): Float = (area.right - (lastIndex + 1 - index) * scalePixel).toFloat()

    fun xToValue(x: Float): Double = lastIndex + 1 - (area.right - x) / scalePixel

    fun valueToIndex(value: Double): Double = value

    /** The x where the slot of the bar starting at [time] (epoch ms) begins. */
    fun toPixel(time: Double): Float {
        var low = 0
        var high = points.size - 1
        while (low < high) {
            val mid = (low + high + 1) / 2
            if (points[mid].date.time <= time) low = mid else high = mid - 1
        }
        return indexToX(low)
    }

    fun toY(price: Double): Float = (area.bottom - (price - min) / (max - min) * area.height()).toFloat()

    fun yToValue(y: Float): Double = min + (area.bottom - y) / area.height() * (max - min)
}
