/*
 * Keeps a series' bars oldest first, marking each appended bar with the longest calendar period it
 * opens after its predecessor, and gives price extremes over the bars the chart shows. The
 * constructor routes every bar through add, so bars passed in at construction are marked as well.
 * The four extremes read only the bars between setVisibleRange's indexes, clamped to the list.
 */
package com.lorrerel.view.main.chart.proChart.series

import com.lorrerel.utils.settings.PriceSource
import com.lorrerel.view.main.chart.proChart.SeriesField
import java.util.Calendar

/**
 * The bars of a series, oldest first, each marked with the calendar period it starts. Its price
 * range covers the bars the chart shows ([setVisibleRange]); values by index are null past either
 * end.
 */
class SeriesData(points: List<DataPoint>) {
    val points = ArrayList<DataPoint>()
    private var visibleFrom = 0
    /**
     * Int.MAX_VALUE reaches the last bar until setVisibleRange narrows the range.
     */
    private var visibleTo = Int.MAX_VALUE

    init {
        points.forEach { add(it) }
    }

    /** Appends a bar, marked with the period it starts after the last one. */
    fun add(point: DataPoint) {
        points.lastOrNull()?.let { point.periodType = periodStarted(it.calendar, point.calendar) }
        points.add(point)
    }

    fun setVisibleRange(from: Int, to: Int) {
        visibleFrom = from
        visibleTo = to
    }

    fun getValue(index: Int, source: PriceSource): Double? = when (source) {
        PriceSource.close -> points.getOrNull(index)?.close
    }

    fun getValue(index: Int, field: SeriesField): Double? = when (field) {
        SeriesField.TIME_INDEX -> points.getOrNull(index)?.date?.time?.toDouble()
    }

    /**
     * An empty series gives 0.0 for all four extremes.
     */
    val minPrice: Double get() = visible().minOfOrNull { it.low } ?: 0.0
    val maxPrice: Double get() = visible().maxOfOrNull { it.high } ?: 0.0
    val minLinePrice: Double get() = visible().minOfOrNull { it.close } ?: 0.0
    val maxLinePrice: Double get() = visible().maxOfOrNull { it.close } ?: 0.0

    private fun visible(): List<DataPoint> {
        if (points.isEmpty()) return points
        val from = visibleFrom.coerceIn(0, points.size - 1)
        // Both ends are clamped and inclusive: with 10 bars, from 3 and to Int.MAX_VALUE give bars
        // 3..9, from 12 gives bar 9 alone, and from 5 with to 2 gives bar 5 alone.
        return points.subList(from, visibleTo.coerceIn(from, points.size - 1) + 1)
    }

    /**
     * Checked from the largest period down, so a bar on Jan 2 after one on Dec 31 is YEAR even
     * though week and day changed too; two bars on the same day give NONE.
     */
    private fun periodStarted(previous: Calendar, next: Calendar): PeriodType = when {
        next.get(Calendar.YEAR) != previous.get(Calendar.YEAR) -> PeriodType.YEAR
        next.get(Calendar.MONTH) != previous.get(Calendar.MONTH) -> PeriodType.MONTH
        next.get(Calendar.WEEK_OF_YEAR) != previous.get(Calendar.WEEK_OF_YEAR) -> PeriodType.WEEK
        next.get(Calendar.DAY_OF_YEAR) != previous.get(Calendar.DAY_OF_YEAR) -> PeriodType.DAY
        else -> PeriodType.NONE
    }
}
