package com.lorrerel.view.main.chart.proChart

/** A value of a bar other than its prices: TIME_INDEX is its start, in epoch milliseconds. */
enum class SeriesField { TIME_INDEX }
