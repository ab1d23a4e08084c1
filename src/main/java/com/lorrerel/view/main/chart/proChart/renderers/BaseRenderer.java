/*
 * Base of the chart's renderers: it keeps the chart they draw on. Subclasses implement draw for
 * each layer and window, may override updateBounds to feed the window's value range, and may
 * override isVisible to opt out.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.graphics.Canvas;

import com.lorrerel.utils.Bounds;
import com.lorrerel.view.main.chart.ChartBase;
import com.lorrerel.view.main.chart.ChartLayer;
import com.lorrerel.view.main.chart.ChartWindow;
import com.lorrerel.view.main.chart.WindowsContainer;
import com.lorrerel.view.main.chart.proChart.ProChart;

import java.util.Map;

/** Draws one part of a chart into its windows, each frame. */
public abstract class BaseRenderer {
    private final ChartBase chartBase;

    protected BaseRenderer(ChartBase chartBase) {
        this.chartBase = chartBase;
    }

    public final ChartBase getChartBase() {
        return chartBase;
    }

    /** The chart as the pro chart it is: the renderers here draw on one. */
    public final ProChart getChart() {
        // The cast throws ClassCastException if the renderer was built on another kind of chart.
        return (ProChart) chartBase;
    }

    /** A renderer draws whenever its chart does. */
    public boolean isVisible() {
        return true;
    }

    public abstract void draw(ChartLayer layer, Canvas canvas, ChartWindow window, WindowsContainer container);

    /**
     * Sets min and max to the range of the values this renderer draws in the window (the offsets,
     * by value, are room it needs above or below them); false when it draws none there.
     */
    public boolean updateBounds(Bounds min, Bounds max, Map<Double, Float> topOffsets, Map<Double, Float> bottomOffsets, ChartWindow window) {
        // By default it adds nothing, so the window's range comes from other renderers.
        return false;
    }
}
