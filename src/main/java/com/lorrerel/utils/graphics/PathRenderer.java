package com.lorrerel.utils.graphics;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.lorrerel.utils.drawing.TextStyle;
import com.lorrerel.view.main.chart.ChartWindow;

import java.util.List;

/** Paths and labels the chart renderers draw. */
public final class PathRenderer {
    private static final Rect TEXT_BOUNDS = new Rect();
    private static final Paint PLATE = new Paint(Paint.ANTI_ALIAS_FLAG);

    private PathRenderer() {
    }

    /** Makes path the polyline through points (empty for none). */
    public static void buildPath(Path path, List<PointF> points) {
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            PointF point = points.get(i);
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
    }

    /** Draws one segment as a path, so that a dashed paint shows its dashes. */
    public static void drawLine(Canvas canvas, Path path, Paint paint, float x1, float y1, float x2, float y2) {
        path.reset();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        canvas.drawPath(path, paint);
    }

    /**
     * A value's label on the window's price axis: text on a plate of the given colour, starting at
     * the window's right edge, centred on y (on the value's height when y is null).
     */
    public static void drawLabel(Canvas canvas, TextStyle style, ChartWindow window, double value, int color, String text, Float y, float textSize) {
        float centerY = y != null ? y : window.getPriceScale().toY(value);
        Paint paint = style.getPaint();
        paint.setTextSize(textSize);
        paint.getTextBounds(text, 0, text.length(), TEXT_BOUNDS);
        float padding = textSize / 3;
        RectF bounds = window.getBounds();
        PLATE.setColor(color);
        canvas.drawRect(bounds.right, centerY - TEXT_BOUNDS.height() / 2f - padding,
                bounds.right + TEXT_BOUNDS.width() + 2 * padding, centerY + TEXT_BOUNDS.height() / 2f + padding, PLATE);
        canvas.drawText(text, bounds.right + padding, centerY + TEXT_BOUNDS.height() / 2f, paint);
    }

    /** Whether (x, y) lies inside the area the closed path encloses. */
    public static boolean containsPoint(Path path, float x, float y) {
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region clip = new Region((int) Math.floor(bounds.left), (int) Math.floor(bounds.top), (int) Math.ceil(bounds.right), (int) Math.ceil(bounds.bottom));
        Region region = new Region();
        region.setPath(path, clip);
        return region.contains((int) x, (int) y);
    }
}
