/*
 * Groups the chart's windows with the time-axis renderer. ProChart puts its main window in first
 * and makes it the active one.
 */
package com.lorrerel.view.main.chart

import com.lorrerel.view.main.chart.proChart.renderers.TimeAxisRenderer

/**
 * The chart's windows, top to bottom, the one the user works in, and [timeAxis]: the time axis
 * under them, which the chart lays out first.
 */
class WindowsContainer(val timeAxis: TimeAxisRenderer) {
    val windows: MutableList<ChartWindow> = ArrayList()
    var activeWindow: ChartWindow? = null
}
