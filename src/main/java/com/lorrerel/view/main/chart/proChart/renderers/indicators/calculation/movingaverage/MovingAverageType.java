/*
 * Declares a single-constant enum, so SIMPLE is the only averaging kind a setting can name.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.calculation.movingaverage;

/**
 * The kind of average an indicator smooths with. The name is what Gson stores.
 */
public enum MovingAverageType {

    SIMPLE
}
