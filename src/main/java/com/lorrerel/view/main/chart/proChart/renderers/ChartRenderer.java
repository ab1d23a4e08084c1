/*
 * Gives renderers that own a strip, the time axis among them, a bounds rectangle, a scratch
 * rectangle for text and one Settings of paints and pens. Theme colours, text size and pen widths
 * are resolved once, when the renderer is built, while grid and separator visibility are looked up
 * in the chart settings on every call.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ContextExtensionsKt;
import com.lorrerel.utils.graphics.PenStyle;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.view.main.chart.ChartBase;

/** A renderer that draws in its own strip ([getBounds]) with the chart's text, grid and separator pens. */
public abstract class ChartRenderer extends BaseRenderer implements TimeAxisRenderer {
    /**
     * Returned as is, not copied, so callers set the strip in place.
     */
    private final RectF bounds = new RectF();
    /**
     * Reused between frames, so no rectangle is allocated while drawing.
     */
    private final Rect textRect = new Rect();
    /**
     * Each renderer builds its own Settings from its chart's context.
     */
    private final Settings settings;

    protected ChartRenderer(ChartBase chartBase) {
        super(chartBase);
        settings = new Settings(chartBase.getContext());
    }

    @Override
    public final RectF getBounds() {
        return bounds;
    }

    /** Scratch rectangle for measuring text. */
    public final Rect getTextRect() {
        return textRect;
    }

    public final Settings getSettings() {
        return settings;
    }

    /**
     * The paints from the theme, and the grid and period separators as the chart settings show
     * them (read on each call, so a changed setting shows on the next frame).
     */
    public static final class Settings {
        private final Paint backgroundPaint = new Paint();
        /**
         * Text paints are anti-aliased so glyph edges are smooth.
         */
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint plateTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final PenStyle gridPen;
        private final PenStyle daySeparatorPen;
        private final PenStyle weekSeparatorPen;
        private final PenStyle monthSeparatorPen;
        private final PenStyle yearSeparatorPen;

        Settings(Context context) {
            float density = Resources.getSystem().getDisplayMetrics().density;
            // All four separators share one colour and differ by style: day dotted, week shaped,
            // month solid, year solid and twice as wide.
            int separator = ContextExtensionsKt.resolveColor(context, R.attr.color_chart_separator);
            backgroundPaint.setColor(ContextExtensionsKt.resolveColor(context, R.attr.color_primary));
            textPaint.setColor(ContextExtensionsKt.resolveColor(context, R.attr.color_chart_text));
            // getDimension already returns pixels, so the size is used as is.
            textPaint.setTextSize(context.getResources().getDimension(R.dimen.chart_text_size));
            // Plate text takes the primary colour and the axis text's size, so it reads on a plate
            // of another colour.
            plateTextPaint.setColor(ContextExtensionsKt.resolveColor(context, R.attr.color_primary));
            plateTextPaint.setTextSize(textPaint.getTextSize());
            gridPen = new PenStyle(ContextExtensionsKt.resolveColor(context, R.attr.color_chart_grid), density, DashStyle.SOLID, false, Paint.Join.MITER, Paint.Style.STROKE, null);
            daySeparatorPen = new PenStyle(separator, density, DashStyle.DOT, false, Paint.Join.MITER, Paint.Style.STROKE, null);
            weekSeparatorPen = new PenStyle(separator, density, DashStyle.SHAPED, false, Paint.Join.MITER, Paint.Style.STROKE, null);
            monthSeparatorPen = new PenStyle(separator, density, DashStyle.SOLID, false, Paint.Join.MITER, Paint.Style.STROKE, null);
            yearSeparatorPen = new PenStyle(separator, 2 * density, DashStyle.SOLID, false, Paint.Join.MITER, Paint.Style.STROKE, null);
        }

        public Paint getBackgroundPaint() {
            return backgroundPaint;
        }

        public Paint getTextPaint() {
            return textPaint;
        }

        public Paint getPlateTextPaint() {
            return plateTextPaint;
        }

        public PenStyle getGridPen() {
            return gridPen;
        }

        public boolean isGridVisible() {
            return SettingsHolder.chartSettings().isGridVisible();
        }

        public boolean isDaySeparatorVisible() {
            return SettingsHolder.chartSettings().isDaySeparatorVisible();
        }

        public boolean isWeekSeparatorVisible() {
            return SettingsHolder.chartSettings().isWeekSeparatorVisible();
        }

        public boolean isMonthSeparatorVisible() {
            return SettingsHolder.chartSettings().isMonthSeparatorVisible();
        }

        public boolean isYearSeparatorVisible() {
            return SettingsHolder.chartSettings().isYearSeparatorVisible();
        }

        public PenStyle getDaySeparatorPen() {
            return daySeparatorPen;
        }

        public PenStyle getWeekSeparatorPen() {
            return weekSeparatorPen;
        }

        public PenStyle getMonthSeparatorPen() {
            return monthSeparatorPen;
        }

        public PenStyle getYearSeparatorPen() {
            return yearSeparatorPen;
        }
    }
}
