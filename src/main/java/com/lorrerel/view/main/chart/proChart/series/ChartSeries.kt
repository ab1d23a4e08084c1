package com.lorrerel.view.main.chart.proChart.series

/** A series the chart shows: its bars. */
abstract class ChartSeries(val series: SeriesData)
