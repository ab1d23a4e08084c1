/*
 * Draws a crosshair cursor over a ProChart: a dashed horizontal line with a price label in the
 * window under the touch point, a vertical line through the windows at the nearest candle slot, a
 * ringed dot at that candle's close price, and a date label on the time axis. A touch toggles the
 * cursor through handleTouch. setCursorPoint turns a point into a candle index, and
 * getClampedPoint turns that index back into a snapped x. During draw the same index drives
 * selectIndex, which reports the candle to the chart listener. The paths, the oval rectangle and
 * the Date are kept as fields and reused on every draw.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.instrument.TimeFrameInfo;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.HapticType;
import com.lorrerel.utils.graphics.PathRenderer;
import com.lorrerel.utils.graphics.PenStyle;
import com.lorrerel.utils.drawing.TextStyle;
import com.lorrerel.utils.extension.ContextExtensionsKt;
import com.lorrerel.utils.extension.DateExtensions;
import com.lorrerel.utils.extension.DatePattern;
import com.lorrerel.utils.extension.DateStyle;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.PriceSource;
import com.lorrerel.view.main.chart.ChartBase;
import com.lorrerel.view.main.chart.ChartLayer;
import com.lorrerel.view.main.chart.ChartWindow;
import com.lorrerel.view.main.chart.WindowsContainer;
import com.lorrerel.view.main.chart.proChart.ProChart;
import com.lorrerel.view.main.chart.proChart.SeriesField;
import com.lorrerel.view.main.chart.proChart.XYChartBase;
import com.lorrerel.view.main.chart.proChart.series.DataPoint;
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings;
import com.lorrerel.view.main.chart.proChart.series.SeriesData;
import com.lorrerel.view.main.chart.proChart.scale.PriceScale;

import org.jetbrains.annotations.NotNull;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

/**
 * The Renderer for the cursor lines
 */
public final class CursorRenderer extends CursorBase {

    /**
     * Null when the chart passed in is not a ProChart; each use checks for null and then falls
     * back to the previous value or an empty rectangle.
     */
    private final @Nullable ProChart chart;
    private final boolean enabled = true;
    /**
     * Holds the caller's PointF from setCursorPoint, not a copy, so getClampedPoint rewrites that
     * object's x in place.
     */
    private PointF cursorPoint = new PointF();
    /**
     * Candle index under the cursor; it stays null until setCursorPoint finds a price scale, and
     * while it is null getClampedPoint returns the raw point.
     */
    private Integer cursorIndex;
    private final PenStyle crossLinePaint;
    private final PenStyle circleStrokePaint;
    private final Path crossLinePath;
    private final Path verticalLinePath;
    private final RectF circleRect;
    private final Date cursorDate;
    private final float cursorRadius;
    private final PenStyle fillPaint;
    private final Lazy<Integer> headerColor;


    public CursorRenderer(@NonNull ChartBase chartBase) {
        super(chartBase);
        chart = chartBase instanceof ProChart ? (ProChart) chartBase : null;
        cursorRadius = chartBase.getContext().getResources().getDimension(R.dimen.chart_cursor_circle_radius);
        crossLinePaint = new PenStyle(getColor(), getStrokeWidth(), DashStyle.SHAPED, true, null, Paint.Style.STROKE, null, 80, null);
        circleStrokePaint = new PenStyle(getColor(), getStrokeWidth() * 2, null, true, null, Paint.Style.STROKE, null, 84, null);
        // Must be assigned before fillPaint below, because that constructor call already reads the
        // lazy value, so the colour is resolved here rather than on the first draw.
        headerColor = LazyKt.lazy(new HeaderColorSupplier(chartBase));
        fillPaint = new PenStyle(getHeaderColor(), getStrokeWidth() * 2, null, true, null, Paint.Style.FILL, null, 84, null);
        crossLinePath = new Path();
        verticalLinePath = new Path();
        circleRect = new RectF();
        cursorDate = new Date();
    }

    /**
     * @return the timezone of the current instrument or the default timezone if null
     */
    private TimeZone resolveTimeZone() {
        Instrument symbol = getChartBase().getSymbol();
        if (symbol != null && symbol.getExchange() != null) {
            TimeZone timeZone = symbol.getExchange().getTimeZone();
            if (timeZone != null) {
                return timeZone;
            }
        }
        return TimeZone.getDefault();
    }

    /**
     * Retrieves the header color used for the circle fill.
     *
     * @return the header color
     */
    private int getHeaderColor() {
        return headerColor.getValue();
    }


    /**
     * Returns the cursor point. When a cursor index is set, the x coordinate is
     * recomputed from that index; a negative x is moved to the left edge of the main window.
     *
     * @return the current cursor point.
     */
    @Override
    public @NonNull PointF getClampedPoint() {

        Integer cursorIndex = this.cursorIndex;

        if (cursorIndex != null) {
            int cursorPos = cursorIndex;

            // Without a main window the bounds are an empty rectangle, so the left edge used below
            // becomes just getLeftOffset().
            RectF mainBounds = chart != null && chart.getMainWindow() != null && chart.getMainWindow().getBounds() != null ? chart.getMainWindow().getBounds() : new RectF();
            // Snaps x onto the stored candle index, so a point that landed between two candles
            // moves to that candle's position; without a price scale x is left unchanged.
            cursorPoint.x = chart != null && chart.getMainWindow() != null && chart.getMainWindow().getPriceScale() != null ? chart.getMainWindow().getPriceScale().indexToX(cursorPos) : cursorPoint.x;
            // A negative x, such as one for an index left of the visible range, is pinned to the
            // main window's left edge plus the left offset.
            cursorPoint.x = this.cursorPoint.x < 0 ? mainBounds.left + getLeftOffset() : this.cursorPoint.x;
        }
        return this.cursorPoint;
    }

    /**
     * Notifies the chart listener of the data point at the given index,
     * or of null when there is no such point.
     *
     * @param index the current index.
     */
    public final void selectIndex(int index) {

        // While the cursor is inactive the listener is not called at all, not even with null.
        if (!isActive())
            return;

        ChartBase chartBase = getChartBase();
        if (chartBase instanceof ProChart) {
            ProChart xyChart = (ProChart)chartBase;
            ProChartRenderer proChartRenderer = xyChart.getMainPriceRenderer();
            ScaleSettings scaleSettings = proChartRenderer != null ? proChartRenderer.getData() : null;
            SeriesData seriesData = scaleSettings != null ? scaleSettings.getSeries() : null;
            List<DataPoint> points = seriesData != null ? seriesData.getPoints() : null;
            if (points != null) {
                // The index must lie in 0..size-1; with 50 points, an index of 50 or -1 sends null
                // instead of a point.
                if (index >= 0 && index < points.size()) {
                    DataPoint point = points.get(index);
                    ChartBase.ChartListener chartListener = xyChart.getChartListener();
                    if (chartListener != null) {
                        chartListener.onPointSelected(point);
                    }
                } else {
                    ChartBase.ChartListener chartListener = xyChart.getChartListener();
                    if (chartListener != null) {
                        chartListener.onPointSelected((DataPoint) null);
                    }
                }
            } else {
                ChartBase.ChartListener chartListener = xyChart.getChartListener();
                if (chartListener != null) {
                    chartListener.onPointSelected((DataPoint) null);
                }
            }
        }
    }

    /**
     * The setter for the cursor point. The point is converted into an index
     * for this cursor.
     *
     * @param value a point to set as the cursor point for the chart.
     */
    @Override
    public void setCursorPoint(@NotNull PointF value) {

        cursorPoint = value;
        // Converts the x pixel to a scale value and then to an index; both steps need the main
        // window's price scale, and without it cursorIndex becomes null.
        Double dbl = chart != null && chart.getMainWindow() != null && chart.getMainWindow().getPriceScale() != null ? chart.getMainWindow().getPriceScale().xToValue(value.x) : null;

        Integer index = null;
        if (dbl != null && chart != null && chart.getMainWindow() != null && chart.getMainWindow().getPriceScale() != null) {
            // The int cast truncates toward zero, so 3.7 gives 3 and -0.4 gives 0, while draw
            // rounds the same kind of value with roundToInt.
            index = (int) chart.getMainWindow().getPriceScale().valueToIndex(dbl);
        }

        this.cursorIndex = index;

    }

    /**
     * Draws the cursor.
     *
     * @param layer Contains the Layer used for drawing to different parts of the view
     * @param canvas Contains the Canvas to paint on.
     * @param currentWindow The current window this chart is in.
     * @param windowContainer Contains the active window and all windows of the chart.
     */
    @Override
    public void draw(@NonNull ChartLayer layer, @NonNull Canvas canvas, ChartWindow currentWindow, WindowsContainer windowContainer) {

        ChartBase chartBase = getChartBase();
        if (!(chartBase instanceof ProChart)) {
            return;
        }
        ProChart proChart = (ProChart) chartBase;
        // Nothing is drawn while the empty-content view is visible or the cursor is hidden.
        if (getChartBase().getEmptyContentView().isVisible() || !isActive()) {
            return;
        }
        if (windowContainer == null)
            return;

        ChartWindow window = windowContainer.getActiveWindow();
        RectF fullBounds = (window != null ? window.getBounds() : null);
        if (fullBounds == null) {
            return;
        }

        // A cursor that lies horizontally outside the active window is reset to that window's
        // centre, which also recomputes cursorIndex through setCursorPoint.
        if (getClampedPoint().x < fullBounds.left || getClampedPoint().x > fullBounds.right) {
            setCursorPoint(new PointF(fullBounds.centerX(), fullBounds.centerY()));
        }
        if (windowContainer.getActiveWindow() == null || windowContainer.getActiveWindow().getPriceScale() == null) {
            return;
        }
        double xVal = windowContainer.getActiveWindow().getPriceScale().xToValue(getClampedPoint().x);
        // Rounds the cursor's x to the nearest index and then caps it at the last point of the
        // main series; a negative result is not raised here.
        int arrIdx = MathKt.roundToInt(windowContainer.getActiveWindow().getPriceScale().valueToIndex(xVal));
        int maxArrIdx = proChart.getMainPriceRenderer().getData().getSeries().getPoints().size() - 1;
        arrIdx = arrIdx > maxArrIdx ? maxArrIdx : arrIdx;

        /* x position of the vertical cursor line */
        final float xPos = windowContainer.getActiveWindow() != null && windowContainer.getActiveWindow().getPriceScale() != null ? windowContainer.getActiveWindow().getPriceScale().indexToX(arrIdx) : getClampedPoint().x;
        // Shifts the line right by half the main window's scale pixel; xPos 100 with a scalePixel
        // of 12 gives left 106.
        float leftMax = (proChart.getMainWindow() != null ? (float) (proChart.getMainWindow().getScalePixel() / 2.0f) : 0.0f);
        float left = xPos + leftMax;

        if (left > fullBounds.right || left < fullBounds.left) {
            return;          // we are beyond the chart area we do not draw the cursor / candle highlight
        }

        // Runs on each frame where the cursor passes the bounds check above, before arrIdx can be
        // set to -1 in the loop.
        selectIndex(arrIdx);
        List<ChartWindow> chartWindows = windowContainer.getWindows();
        Intrinsics.checkNotNullExpressionValue(chartWindows, "windowContainer.windows");
        for (ChartWindow itWindow : chartWindows) {
            RectF winBounds = itWindow.getBounds();

            PointF cursorPoint = getClampedPoint();
            // Only the window that holds the cursor point gets the horizontal line and the price
            // label; the value comes from that window's own price scale, or 0 when it has none.
            if (winBounds.contains(cursorPoint.x, cursorPoint.y)) {

                PriceScale priceScale = itWindow.getPriceScale();
                double value = (priceScale != null ? priceScale.yToValue(getClampedPoint().y) : 0.0d);
                String itStr = "";
                Instrument symbol = proChart.getSymbol();
                if (symbol != null) {
                    itStr = Instrument.format(symbol, value);
                }
                String txt = itStr != null ? itStr : "";

                PathRenderer.drawLine(canvas, crossLinePath, crossLinePaint.getPaint(), itWindow.getBounds().left, getClampedPoint().y, itWindow.getBounds().right, getClampedPoint().y);

                TextStyle textStyle = getTextStyle();
                Intrinsics.checkNotNullExpressionValue(itWindow, "itWindow");
                PathRenderer.drawLabel(canvas, textStyle, itWindow, value, getColor(), txt, Float.valueOf(getClampedPoint().y), getTextSize());
            }
            // The vertical line is drawn in every window, and each one extends below its window by
            // the bottom offset.
            PathRenderer.drawLine(canvas, verticalLinePath, crossLinePaint.getPaint(), left, itWindow.getBounds().top, left, itWindow.getBounds().bottom + getBottomOffset());
            // Once arrIdx is set to -1, it stays -1 for the later windows and for the time label
            // lookup after the loop.
            if (left > itWindow.getBounds().right || left < itWindow.getBounds().left) {
                arrIdx = -1;
            }

            ProChartRenderer proChartRenderer = proChart.getMainPriceRenderer();
            ScaleSettings scaleSettings = proChartRenderer != null ? proChartRenderer.getData() : null;
            SeriesData seriesData = scaleSettings != null ? scaleSettings.getSeries() : null;
            Double cursorVal = seriesData != null ? seriesData.getValue(arrIdx, PriceSource.close) : null;
            if (cursorVal != null) {
                /* draws the filled circle at the close price of the selected candle */
                PriceScale priceScale = windowContainer.getActiveWindow() != null && windowContainer.getActiveWindow().getPriceScale() != null ? windowContainer.getActiveWindow().getPriceScale() : null;
                if (priceScale != null) {
                    float yPos = priceScale.toY(cursorVal);
                    if (left < itWindow.getBounds().right) {
                        // A square with sides of twice the radius, centred on (left, yPos).
                        circleRect.set((left - cursorRadius), (yPos - cursorRadius), ((left - cursorRadius) + (cursorRadius * 2)), ((yPos - cursorRadius) + (cursorRadius * 2)));
                        // it needs two paints to be able to draw a stroked filled circle
                        canvas.drawOval(circleRect, circleStrokePaint.getPaint());
                        // The stroke is twice the line width and centred on the edge, and it is
                        // drawn first; the fill then covers its inner half and leaves the outer
                        // half visible as a ring.
                        canvas.drawOval(circleRect, fillPaint.getPaint());
                    }
                }
            }

        }

        String text = "";
        // Uses the final arrIdx, so a -1 set in the loop applies here too; a missing series or a
        // time of 0 or less leaves text empty, and then no label is drawn.
        Double timeIndex = proChart.getMainPriceRenderer() != null && proChart.getMainPriceRenderer().getData() != null && proChart.getMainPriceRenderer().getData().getSeries() != null ? proChart.getMainPriceRenderer().getData().getSeries().getValue(arrIdx, SeriesField.TIME_INDEX) : null;
        if (timeIndex != null && timeIndex > 0) {
            Date date = cursorDate;
            // Overwrites the shared cursorDate; the cast truncates the double to whole
            // milliseconds.
            cursorDate.setTime((long) (double) timeIndex);
            TimeFrameInfo tfi = proChart.getTimeFrameInfo();
            if (tfi == null) {
                // Without time-frame info the raw millisecond count is shown.
                text = String.valueOf(date.getTime());
            } else {
                // The branches are checked in order on the frame length in minutes: zero or a
                // multiple of 10093 shows the date with no explicit time zone, 1440 to 10080
                // inclusive shows the date in the instrument's zone, 43200 and 525960 show the
                // month or the year in that zone, and any other length shows date and time with no
                // explicit zone.
                if (tfi.getMinutes() == 0 || (tfi.getMinutes() % 10093 == 0)) {
                    text = DateExtensions.formatDateOnly(date, DateStyle.SHORT, null, null, 6, null);
                } else if (tfi.getMinutes() >= 1440 && tfi.getMinutes() <= 10080) {
                    text = DateExtensions.formatDateOnly(date, DateStyle.SHORT, null, resolveTimeZone(), 2, null);
                } else if (tfi.getMinutes() == 43200) {
                    text = DateExtensions.formatDate(date, DatePattern.MMMM, null, resolveTimeZone(), 2, null); // month names
                } else if (tfi.getMinutes() == 525960) { // 1 year
                    text = DateExtensions.formatDate(date, DatePattern.yyyy, null, resolveTimeZone(), 2, null); // year
                } else {
                    text = DateExtensions.formatDateTime(date, DateStyle.SHORT, DateStyle.SHORT, null, null, 12, null);
                }
            }
        }

        if (text.length() > 0) {
            RectF rectF = null;
            WindowsContainer chartContainer = proChart.getWindowContainer();
            TimeAxisRenderer timeAxis = chartContainer != null ? chartContainer.getTimeAxis() : null;
            if (timeAxis != null) {
                rectF = timeAxis.getBounds();
            }
            // rectF stays null when the chart has no time axis; the label is placed at the
            // vertical line's x.
            drawTimeLabel(canvas, left, text, rectF);
        }
    }


    /**
     * Toggles the cursor on touch.
     *
     * @param event The MotionEvent to check type of event.
     * @return the chart's touch-consumed state, false when there is no chart.
     */
    @Override
    public boolean handleTouch(@NotNull MotionEvent event) {

        if (chart == null) {
            return false;
        }

        // Read before hide or show runs.
        boolean touchConsumed = chart.isTouchConsumed();
        // Every touch that reaches this point vibrates, whether it shows or hides the cursor; the
        // chart is cast to View for the haptic call.
        ContextExtensionsKt.performHaptic((View) getChartBase(), HapticType.VIBRATE_PRESS);

        if (isActive()) {
            hide();
        } else {
            show(new PointF(event.getX(), event.getY()));
        }

        return touchConsumed;
    }

    /**
     * Returns true when this cursor is enabled.
     *
     * @return true
     */
    @Override
    public boolean isCursorEnabled() {
        // The field is a constant true, so this never reports the cursor as disabled.
        return enabled;
    }

    /**
     * Centers the current cursor.
     */
    @Override
    public void centerCursor() {
        ChartBase chartBase = getChartBase();
        XYChartBase xyChartBase = (XYChartBase) (!(chartBase instanceof XYChartBase) ? null : chartBase);
        // Without a main window the empty rectangle puts the cursor at (0, 0).
        RectF mainBounds = xyChartBase != null && xyChartBase.getMainWindow() != null && xyChartBase.getMainWindow().getBounds() != null ? xyChartBase.getMainWindow().getBounds() : new RectF();
        setCursorPoint(new PointF(mainBounds.centerX(), mainBounds.centerY()));
    }

}
