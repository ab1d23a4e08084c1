/*
 * The settings of one indicator line, serialised by Gson under the keys below. Only the colour and
 * the width can change after construction, and the renderer turns them into a stroke.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The look of one indicator line: type, optional style index, ARGB colour, width and dash.
 */
public final class SeriesStyle extends DrawingProperty {

    @SerializedName("type")
    private SeriesType type;
    /**
     * Boxed so that it can be null, which is also what the mask constructor gives.
     */
    @SerializedName("index")
    private Integer index;
    @SerializedName("color")
    private int color;
    @SerializedName("width")
    private LineWidth width;
    @SerializedName("dashStyle")
    private DashStyle dashStyle;

    public SeriesStyle(SeriesType type, Integer index, int color, LineWidth width, DashStyle dashStyle) {
        this.type = type;
        this.index = index;
        this.color = color;
        this.width = width;
        this.dashStyle = dashStyle;
    }

    /**
     * Kotlin-style default constructor: mask bit 2 leaves index at its default, null. No other
     * parameter has a default.
     */
    public SeriesStyle(SeriesType type, Integer index, int color, LineWidth width, DashStyle dashStyle, int mask, DefaultConstructorMarker marker) {
        // The mask is applied before the check: mask 2 gives a null index, mask 0 keeps the index
        // passed in, and mask 3 builds the object and then throws.
        this(type, (mask & 2) != 0 ? null : index, color, width, dashStyle);
        if ((mask & ~2) != 0) {
            throw new IllegalArgumentException("No default for mask " + mask);
        }
    }

    public final SeriesType getType() {
        return type;
    }

    public final Integer getIndex() {
        return index;
    }

    public final int getColor() {
        return color;
    }

    /**
     * The renderer multiplies this width's dpWidth by the screen density.
     */
    public final LineWidth getWidth() {
        return width;
    }

    public final DashStyle getDashStyle() {
        return dashStyle;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    /**
     * The width is replaced as a whole LineWidth value, and the dash style has no setter.
     */
    public final void setWidth(LineWidth width) {
        this.width = width;
    }
}
