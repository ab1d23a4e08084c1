/*
 * Chooses between a single fill colour and a colour that follows which of the two edges is higher.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators;

/**
 * How a filled pair of outputs is drawn: SIMPLE for a band, CLOUD for a cloud such as Ichimoku's.
 */
public enum DrawMode {

    SIMPLE, CLOUD
}
