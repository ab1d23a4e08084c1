/*
 * A fill setting for an indicator area that Gson can serialise. Its type and index are fixed, and
 * its colour can be changed by the property sheet.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty;

/**
 * The fill between two outputs of an indicator. color is ARGB, alpha included.
 */
public final class FillStyle extends DrawingProperty {

    /**
     * Gson reads and writes these keys, so renaming a field keeps the JSON the same, but changing
     * a key stops older JSON from filling that field.
     */
    @SerializedName("type")
    private SeriesType type;
    @SerializedName("index")
    private int index;
    @SerializedName("color")
    private int color;

    public FillStyle(SeriesType type, int index, int color) {
        this.type = type;
        this.index = index;
        this.color = color;
    }

    public final SeriesType getType() {
        return type;
    }

    public final int getIndex() {
        return index;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }
}
