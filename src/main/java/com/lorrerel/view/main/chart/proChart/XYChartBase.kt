/*
 * Gives charts of values over time a main series that only subclasses may set, and one main window
 * made with the chart; the tool handler converts drawings against that window.
 */
package com.lorrerel.view.main.chart.proChart

import android.content.Context
import android.util.AttributeSet
import com.lorrerel.view.main.chart.ChartBase
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.proChart.series.ChartSeries

/** A chart of values over time: its main series in its main window. */
abstract class XYChartBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ChartBase(context, attrs) {
    var mainSeries: ChartSeries? = null
        protected set

    val mainWindow = ChartWindow(true)
}
