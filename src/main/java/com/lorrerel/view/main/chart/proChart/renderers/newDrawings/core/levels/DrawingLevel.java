/*
 * Holds one level's settings as Gson reads and writes them under short keys, and turns them into
 * what drawing needs: the DashStyle from its stored ordinal and the percent text. The Kotlin
 * default-argument constructor fills in each masked parameter and then hands everything to the
 * full constructor, so both forms set the same fields. ShapeToolView.levelPen uses the tool's pen
 * when the colour is null or the width is 0 or less.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.DashStyle;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One level of a Fibonacci tool: its ratio, whether it shows, its colour and width (null and 0
 * take the tool's line pen), its dashes (a DashStyle ordinal) and the decimals of its percent label.
 */
public final class DrawingLevel {
    @SerializedName("value")
    private double value;
    @SerializedName("visible")
    private boolean visible;
    @SerializedName("color")
    private Integer color;
    @SerializedName("width")
    private float width;
    @SerializedName("dash")
    private int dashStyle;
    @SerializedName("decimals")
    private int decimals;

    public DrawingLevel(double value, boolean visible, Integer color, float width, int dashStyle, int decimals) {
        this.value = value;
        this.visible = visible;
        this.color = color;
        this.width = width;
        this.dashStyle = dashStyle;
        this.decimals = decimals;
    }

    /**
     * Kotlin's default-argument form: mask bits 2, 4 ... 32 give the parameters after the value their
     * defaults (shown, the tool's colour and width, solid, one decimal).
     */
    public DrawingLevel(double value, boolean visible, Integer color, float width, int dashStyle, int decimals, int mask, DefaultConstructorMarker marker) {
        // No mask bit covers the value, so it has no default and always passes through as given.
        this(value,
                (mask & 2) != 0 || visible,
                (mask & 4) != 0 ? null : color,
                (mask & 8) != 0 ? 0f : width,
                (mask & 16) != 0 ? DashStyle.SOLID.ordinal() : dashStyle,
                (mask & 32) != 0 ? 1 : decimals);
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Integer getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public DashStyle getDashStyle() {
        return DashStyle.values()[dashStyle];
    }

    /** The level as a percent label, e.g. 61.8%. */
    public String label() {
        // The decimals build the pattern: with 2, a value of 0.618 gives "%.2f%%" and prints
        // 61.80%. Locale.US keeps the decimal mark a dot.
        return String.format(java.util.Locale.US, "%." + decimals + "f%%", value * 100);
    }
}
