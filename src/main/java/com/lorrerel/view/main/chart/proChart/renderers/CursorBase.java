/*
 * Base of the chart's crosshair: it resolves its colour, line width, text size and label style
 * from the theme once, keeps whether it is shown, and draws the time label. show marks it active,
 * passes the point to setCursorPoint and redraws; hide clears it, tells the chart listener no
 * point is selected, and redraws. Subclasses place and clamp the point, decide when it is enabled
 * and handle touches.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.drawing.TextStyle;
import com.lorrerel.utils.extension.ContextExtensionsKt;
import com.lorrerel.view.main.chart.ChartBase;

/**
 * A crosshair over the chart: shown at a point (show) until hidden; while hidden no bar is
 * selected. Its labels are text on plates of its colour.
 */
public abstract class CursorBase extends BaseRenderer {
    private final int color;
    private final float strokeWidth;
    private final float textSize;
    private final TextStyle textStyle;
    private final Paint platePaint = new Paint();
    private final Rect textBounds = new Rect();
    private boolean active;

    protected CursorBase(ChartBase chartBase) {
        super(chartBase);
        Context context = chartBase.getContext();
        color = ContextExtensionsKt.resolveColor(context, R.attr.color_chart_cursor);
        // One dp in pixels, taken from the system display density.
        strokeWidth = Resources.getSystem().getDisplayMetrics().density;
        textSize = context.getResources().getDimension(R.dimen.chart_text_size);
        // Label text is the primary colour, drawn on plates of the cursor colour.
        textStyle = new TextStyle(ContextExtensionsKt.resolveColor(context, R.attr.color_primary));
        platePaint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    /** Where a cursor left of every bar stands, from the main window's left edge. */
    public float getLeftOffset() {
        // Zero by default; subclasses may move the resting cursor in.
        return 0.0F;
    }

    /** How far below each window the vertical line reaches. */
    public float getBottomOffset() {
        return 0.0F;
    }

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isActive() {
        return active;
    }

    public void show(PointF point) {
        active = true;
        setCursorPoint(point);
        getChartBase().invalidate();
    }

    public void hide() {
        active = false;
        // The listener is optional; without one, hiding only redraws.
        ChartBase.ChartListener listener = getChartBase().getChartListener();
        if (listener != null) {
            listener.onPointSelected(null);
        }
        getChartBase().invalidate();
    }

    /** The time under the cursor: text on a plate centred on x in rect (the time axis); none without one. */
    public void drawTimeLabel(Canvas canvas, float x, String text, RectF rect) {
        if (rect == null) {
            return;
        }
        // The style's paint is shared, so its size is set again on each call.
        Paint paint = textStyle.getPaint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Half the plate is half the text width plus a third of the text size: text 60 px wide at
        // size 30 gives 30 + 10 = 40, a plate 80 px wide.
        float half = textBounds.width() / 2f + textSize / 3;
        // The plate spans the strip's full height.
        canvas.drawRect(x - half, rect.top, x + half, rect.bottom, platePaint);
        // Centred on x; the baseline sits half the text height below the strip's centre, so the
        // glyphs straddle it.
        canvas.drawText(text, x - textBounds.width() / 2f, rect.centerY() + textBounds.height() / 2f, paint);
    }

    public abstract PointF getClampedPoint();

    public abstract void setCursorPoint(PointF point);

    /** A tap on the chart; true when the chart consumed the touch. */
    public abstract boolean handleTouch(MotionEvent event);

    public abstract boolean isCursorEnabled();

    public abstract void centerCursor();
}
