/*
 * Exposes only a renderer's own strip, which ChartRenderer returns as a mutable rectangle.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.graphics.RectF;

/** A renderer with a strip of its own, such as the time axis under the chart's windows. */
public interface TimeAxisRenderer {
    RectF getBounds();
}
