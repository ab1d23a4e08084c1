package com.lorrerel.utils.graphics;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.lorrerel.utils.settings.DashStyle;

/**
 * A pen of the chart: colour, width, dash, anti-aliasing, line join, paint style, text size and
 * alignment, kept as one Paint. A changed width also rescales the dashes. The Paint is not stored
 * (Gson): initPaint builds it again from the fields.
 */
public final class PenStyle {
    private int color;
    private float width;
    private DashStyle dashStyle;
    private boolean antiAlias;
    private Paint.Join join;
    private Paint.Style style;
    private Float textSize;
    private Paint.Align align = Paint.Align.LEFT;
    private transient Paint paint;

    public PenStyle(int color, float width, DashStyle dashStyle, boolean antiAlias, Paint.Join join, Paint.Style style, Float textSize) {
        this.color = color;
        this.width = width;
        this.dashStyle = dashStyle;
        this.antiAlias = antiAlias;
        this.join = join;
        this.style = style;
        this.textSize = textSize;
        initPaint();
    }

    /**
     * Kotlin's default-argument form: mask bits 1, 2, 4 ... 64 give the parameters in order their
     * defaults (black, 1 px, solid, anti-aliased, mitre joins, stroke, no text size).
     */
    public PenStyle(int color, float width, DashStyle dashStyle, boolean antiAlias, Paint.Join join, Paint.Style style, Float textSize, int mask, Object marker) {
        this((mask & 1) != 0 ? Color.BLACK : color,
                (mask & 2) != 0 ? 1.0F : width,
                (mask & 4) != 0 ? DashStyle.SOLID : dashStyle,
                (mask & 8) != 0 || antiAlias,
                (mask & 16) != 0 ? Paint.Join.MITER : join,
                (mask & 32) != 0 ? Paint.Style.STROKE : style,
                (mask & 64) != 0 ? null : textSize);
    }

    public PenStyle(int color, float width, DashStyle dashStyle) {
        this(color, width, dashStyle, true, Paint.Join.MITER, Paint.Style.STROKE, null);
    }

    public PenStyle(int color, float width) {
        this(color, width, DashStyle.SOLID);
    }

    public PenStyle(int color) {
        this(color, 1.0F);
    }

    public PenStyle() {
        this(Color.BLACK);
    }

    /** Builds the Paint from the fields (after Gson has set them). */
    public void initPaint() {
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(antiAlias);
        paint.setStrokeJoin(join);
        paint.setStyle(style);
        paint.setTextAlign(align);
        if (textSize != null) {
            paint.setTextSize(textSize);
        }
        setStrokeWidth(width);
    }

    public Paint getPaint() {
        return paint;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
    }

    public float getStrokeWidth() {
        return width;
    }

    public void setStrokeWidth(float width) {
        this.width = width;
        paint.setStrokeWidth(width);
        float unit = Math.max(width, 1.0F);
        switch (dashStyle) {
            case DOT:
                paint.setPathEffect(new DashPathEffect(new float[]{unit, 2 * unit}, 0));
                break;
            case SHAPED:
                paint.setPathEffect(new DashPathEffect(new float[]{4 * unit, 3 * unit}, 0));
                break;
            default:
                paint.setPathEffect(null);
                break;
        }
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        setStrokeWidth(width);
    }

    public DashStyle getDashStyle() {
        return dashStyle;
    }

    public void setDashStyle(DashStyle dashStyle) {
        this.dashStyle = dashStyle;
        setStrokeWidth(width);
    }

    public boolean getAntiAlias() {
        return antiAlias;
    }

    public void setAntiAlias(boolean antiAlias) {
        this.antiAlias = antiAlias;
        paint.setAntiAlias(antiAlias);
    }

    public Paint.Style getStyle() {
        return style;
    }

    public void setStyle(Paint.Style style) {
        this.style = style;
        paint.setStyle(style);
    }

    public Float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
    }

    public Paint.Align getAlign() {
        return align;
    }

    public void setAlign(Paint.Align align) {
        this.align = align;
        paint.setTextAlign(align);
    }

    public PenStyle copy() {
        PenStyle copy = new PenStyle(color, width, dashStyle, antiAlias, join, style, textSize);
        copy.setAlign(align);
        return copy;
    }
}
