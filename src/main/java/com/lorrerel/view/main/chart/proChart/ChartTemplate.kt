/*
 * A plain mutable holder that Gson reads and writes field by field. Its initial values stay in
 * place for any field missing from the stored JSON.
 */
package com.lorrerel.view.main.chart.proChart

import com.lorrerel.utils.settings.CandleStyle
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator
import com.lorrerel.view.main.chart.proChart.style.ChartStyle

/**
 * A named copy of the chart's settings and indicators (the fields of ChartSettingsEditor), to be
 * put back on the chart later. The editor stores templates, so they survive a restart.
 */
class ChartTemplate {
    /**
     * The editor replaces and deletes templates by this name, so two templates with one name
     * cannot both be stored.
     */
    var name: String = ""
    var style: ChartStyle = ChartStyle.CHART_STYLE_CANDLES
    var type: CandleStyle = CandleStyle.EStyle0
    var color: Int? = null
    var visible = true
    var ticks = true
    /**
     * The same separator bitmask as the editor's labels; 0 shows no separators.
     */
    var labels = 0
    var locked = false
    var thickness = 0
    var size = 0
    var margin = 0
    var padding = 0
    var offset = 0

    /** Stored by the editor beside the template's other fields, in the form the chart keeps them. */
    @Transient
    var indicators: List<Indicator> = emptyList()
}
