package com.lorrerel.utils.graphics;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.lorrerel.utils.settings.DashStyle;

/**
 * A pen of the chart: colour, width, dash, anti-aliasing, line join, paint style and text size,
 * kept as one Paint. A changed width also rescales the dashes.
 */
public final class PenStyle {
    private final int color;
    private float width;
    private final DashStyle dashStyle;
    private final boolean antiAlias;
    private final Paint.Join join;
    private final Paint.Style style;
    private final Float textSize;
    private final Paint paint = new Paint();

    public PenStyle(int color, float width, DashStyle dashStyle, boolean antiAlias, Paint.Join join, Paint.Style style, Float textSize) {
        this.color = color;
        this.width = width;
        this.dashStyle = dashStyle;
        this.antiAlias = antiAlias;
        this.join = join;
        this.style = style;
        this.textSize = textSize;
        paint.setColor(color);
        paint.setAntiAlias(antiAlias);
        paint.setStrokeJoin(join);
        paint.setStyle(style);
        if (textSize != null) {
            paint.setTextSize(textSize);
        }
        setStrokeWidth(width);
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

    public Paint getPaint() {
        return paint;
    }

    public Integer getColor() {
        return color;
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

    public PenStyle copy() {
        return new PenStyle(color, width, dashStyle, antiAlias, join, style, textSize);
    }
}
