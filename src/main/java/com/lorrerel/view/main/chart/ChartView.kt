/*
 * Declares the calls a chart screen's presenter makes on its view: access to the chart itself,
 * plus setters for the title, the aggregation items, the crosshair text and the tool settings
 * sheet.
 */
package com.lorrerel.view.main.chart

import com.lorrerel.view.main.chart.aggregationBar.AggregationBarItem
import com.lorrerel.view.main.chart.proChart.ProChart

/** The chart screen as its presenter drives it. */
interface ChartView {
    val chart: ProChart

    fun showTitle(title: String)

    /** The aggregation bar's items. */
    fun showAggregations(items: List<AggregationBarItem>)

    /** The crosshair's bar, as text; null when no bar is selected. */
    fun showPoint(text: String?)

    /** Opens the property sheet of the selected drawing tool. */
    fun showToolSettings()
}
