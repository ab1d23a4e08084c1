package com.lorrerel.view.main.chart.proChart.series

/** The longest calendar period a bar starts (the time axis draws a separator there), NONE for none. */
enum class PeriodType { NONE, DAY, WEEK, MONTH, YEAR }
