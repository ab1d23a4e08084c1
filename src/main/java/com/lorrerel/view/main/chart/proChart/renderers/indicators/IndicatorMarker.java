/*
 * Holds a marker's label and line style. The renderer draws the marker's output as levels with
 * this style, and the sheet edits the style in place through the returned reference.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators;

import com.google.gson.annotations.SerializedName;

/**
 * A named level line of an indicator, such as a pivot's "Resistance 1", with its style.
 */
public final class IndicatorMarker {

    @SerializedName("name")
    private String name;
    @SerializedName("style")
    private SeriesStyle style;

    public IndicatorMarker(String name, SeriesStyle style) {
        this.name = name;
        this.style = style;
    }

    public final String getName() {
        return name;
    }

    public final SeriesStyle getStyle() {
        return style;
    }
}
