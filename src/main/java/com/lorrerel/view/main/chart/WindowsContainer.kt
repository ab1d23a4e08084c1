package com.lorrerel.view.main.chart

import com.lorrerel.view.main.chart.proChart.renderers.TimeAxisRenderer

/**
 * The chart's windows, top to bottom, the one the user works in, and [firstWindow]: the time axis
 * under them, which the chart lays out first.
 */
class WindowsContainer(val firstWindow: TimeAxisRenderer) {
    val windows: MutableList<ChartWindow> = ArrayList()
    var activeWindow: ChartWindow? = null
}
