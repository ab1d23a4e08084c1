package com.lorrerel.view.main.chart.proChart.renderers

import com.lorrerel.view.main.chart.proChart.series.PeriodType

/** A time-axis label: the period its bar starts, the span it takes, its text and its bar's centre. */
class TimeLabel(val periodType: PeriodType, val left: Float, val right: Float, val text: String, val centerX: Float)
