package com.lorrerel.view.main.chart.proChart

import com.lorrerel.view.main.chart.proChart.series.DataPoint

/** What the chart loaded: the bar [period] in minutes and its [bars]. */
class SeriesInfo(val period: Int, val bars: List<DataPoint>)
