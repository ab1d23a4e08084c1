/*
 * Converts between screen pixels and chart values for one window. Bar slots count from the right
 * edge, and prices run linearly up the area's height. The drawing tools' times go through barAt, a
 * binary search over the bars, and through timeOf and periodAt, which carry the bar grid on past
 * both ends. A time anywhere thus maps to an x and back.
 */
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
        // A flat range gets a pad of 1% of its price, at least 1, so 200..200 becomes 198..202 and
        // keeps a height for toY to divide by.
        val pad = if (max > min) 0.0 else maxOf(Math.abs(max) * 0.01, 1.0)
        this.min = min - pad
        this.max = max + pad
    }

    /**
     * With a right edge of 1000, scalePixel 8 and lastIndex 99, bar 99's slot starts at 992 and
     * bar 90's at 920.
     */
    fun indexToX(index: Int): Float = (area.right - (lastIndex + 1 - index) * scalePixel).toFloat()

    fun xToValue(x: Float): Double = lastIndex + 1 - (area.right - x) / scalePixel

    fun valueToIndex(value: Double): Double = value

    /** The x where the slot of the bar starting at [time] (epoch ms) begins. */
    fun toPixel(time: Double): Float = indexToX(barAt(time))

    /** The index of the last bar starting at or before [time] (the first bar for an earlier time). */
    private fun barAt(time: Double): Int {
        var low = 0
        var high = points.size - 1
        while (low < high) {
            // The mid rounds up so that low = mid always moves on. With no bars, high is -1, the
            // loop is skipped and the result is 0.
            val mid = (low + high + 1) / 2
            if (points[mid].date.time <= time) low = mid else high = mid - 1
        }
        return low
    }

    fun toY(price: Double): Float = (area.bottom - (price - min) / (max - min) * area.height()).toFloat()

    fun yToValue(y: Float): Double = min + (area.bottom - y) / area.height() * (max - min)

    // The drawing tools' conversions: their points are (time in epoch ms, price). A time between
    // two bars falls the same fraction of the way across the slot; before the first bar and after
    // the last one the bars go on at the period of the nearest two.

    fun xToTime(x: Float): Double {
        val value = xToValue(x)
        // The fraction past the slot's start is that share of the bar's period: value 99.5 on
        // one-minute bars gives bar 99's time plus 30 s.
        val index = Math.floor(value).toInt()
        return timeOf(index) + (value - index) * periodAt(index)
    }

    fun timeToX(time: Double): Double {
        var index = if (points.isEmpty() || time < points[0].date.time) {
            Math.floor((time - timeOf(0)) / periodAt(-1)).toInt()
        } else {
            barAt(time)
        }
        // Past the last bar, whole periods are added: with bars a minute apart ending at T, the
        // time T + 150 s gives index 101 and then value 101.5.
        if (points.isNotEmpty() && index == points.size - 1) index += Math.floor((time - timeOf(index)) / periodAt(index)).toInt()
        val value = index + (time - timeOf(index)) / periodAt(index)
        return area.right - (lastIndex + 1 - value) * scalePixel
    }

    fun yToPrice(y: Float): Double = yToValue(y)

    fun priceToY(price: Double): Double = toY(price).toDouble()

    /** When bar [index] starts, counting on past either end at the period there. */
    private fun timeOf(index: Int): Double = when {
        points.isEmpty() -> index.toDouble()
        index < 0 -> points[0].date.time + index * periodAt(index)
        index >= points.size -> points.last().date.time + (index - points.size + 1) * periodAt(index)
        else -> points[index].date.time.toDouble()
    }

    /** The length of bar [index]'s slot in ms: to the next bar, or the nearest two bars' distance past the ends. */
    private fun periodAt(index: Int): Double {
        // With fewer than two bars there is no gap to measure, so a minute is used.
        if (points.size < 2) return 60_000.0
        val i = index.coerceIn(0, points.size - 2)
        return (points[i + 1].date.time - points[i].date.time).toDouble()
    }
}
