package com.lorrerel.view.main.chart.proChart.series

import com.lorrerel.view.main.chart.proChart.SeriesInfo

/** The chart's main series: the instrument's bars, which the price scale fits, and what was loaded. */
class ScaleSettings(series: SeriesData, val seriesInfo: SeriesInfo) : ChartSeries(series) {
    /** The volume of the bar at index, NaN past either end. */
    fun getVolume(index: Int): Double = series.points.getOrNull(index)?.volume ?: Double.NaN
}
