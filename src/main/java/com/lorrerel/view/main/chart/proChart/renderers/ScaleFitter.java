/*
 * A stateless singleton that reads the bar offset from the price renderer's bar geometry for a
 * window, so other renderers can line up with the bar bodies.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import com.lorrerel.view.main.chart.ChartWindow;

/** Fits bars to a window's scale. */
public final class ScaleFitter {
    public static final ScaleFitter INSTANCE = new ScaleFitter();

    private ScaleFitter() {
    }

    /** The fit of the window's bars, as the price renderer lays out their bodies. */
    public ScaleFit fitScale(ChartWindow window) {
        return new ScaleFit(ProChartRenderer.Companion.getBarGeometry(window).getBarOffset());
    }
}
