/*
 * The styles the main price series can be drawn in: line, bars, candles, dots, histogram or area.
 */
package com.lorrerel.view.main.chart.proChart.style;

/**
 * How the chart draws its main price series.
 */
public enum ChartStyle {
    CHART_STYLE_LINE,
    CHART_STYLE_BAR,
    CHART_STYLE_CANDLES,
    CHART_STYLE_DOTS,
    CHART_STYLE_DOTS_LINE,
    CHART_STYLE_HISTOGRAM,
    CHART_STYLE_AREA
}
