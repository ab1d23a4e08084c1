/*
 * Draws the time axis strip under the chart: it fills the strip background, walks the main series'
 * points from newest to oldest, chooses which bars get a date or time label, and paints those
 * labels with optional vertical grid lines and period separator plates. draw first picks a label
 * step in minutes from the fixed table so that neighbouring labels sit at least stepPixel apart.
 * It then sorts labels into five buckets by period type: plain, day, week, month and year. The
 * buckets are drawn from year down to plain, and claimSpan keeps a list of spans already taken, so
 * a finer label that would overlap a coarser one is skipped. Date text uses the symbol's exchange
 * time zone when one is known.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.trading.Route;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.graphics.PathRenderer;
import com.lorrerel.utils.graphics.PenStyle;
import com.lorrerel.utils.extension.DateExtensions;
import com.lorrerel.utils.extension.DatePattern;
import com.lorrerel.utils.extension.DateStyle;
import com.lorrerel.view.main.chart.ChartBase;
import com.lorrerel.view.main.chart.ChartLayer;
import com.lorrerel.view.main.chart.ChartWindow;
import com.lorrerel.view.main.chart.WindowsContainer;
import com.lorrerel.view.main.chart.proChart.SeriesInfo;
import com.lorrerel.view.main.chart.proChart.XYChartBase;
import com.lorrerel.view.main.chart.proChart.scale.PriceScale;
import com.lorrerel.view.main.chart.proChart.series.ChartSeries;
import com.lorrerel.view.main.chart.proChart.series.DataPoint;
import com.lorrerel.view.main.chart.proChart.series.PeriodType;
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings;
import com.lorrerel.view.main.chart.proChart.series.SeriesData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

/**
 * Draw time labels on bottom of screen
 */
public final class TimeScaleRenderer extends ChartRenderer {
    /**
     * Minimum pixel distance between two labels; the step search accepts the first table entry
     * whose bars span at least this many pixels.
     */
    private final float stepPixel;
    /**
     * Extra width added to the measured text width when working out the horizontal span a label
     * occupies.
     */
    private final float textPaddingAdditional;
    /**
     * Width of the coloured separator plate; boundary labels extend their span by it and draw
     * their text to its right.
     */
    private final float plateSize;
    /**
     * Overwritten in the constructor with a resource dimension in pixels, replacing the default of
     * 4.
     */
    private float priceScaleNail = 4;
    /**
     * Path reused by PathRenderer.drawLine for the grid lines, so no Path is allocated per line.
     */
    private final Path gridPath;
    /**
     * Path reused for the period separator lines drawn through each window.
     */
    private final Path labelPath;
    
    // predefined time scale steps (in minutes)
    private final int[] timeSteps = {
        1, 5, 15, 30, 60, 240, 1440, 2880, 4320, 5760, 7200, 14400, 43200, 86400, 129600, 432000
    };
    
    /**
     * Reads all pixel sizes from the app resources once, so changing them needs a new renderer.
     */
    public TimeScaleRenderer(ChartBase chartBase) {
        super(chartBase);
        priceScaleNail = chartBase.getContext().getResources().getDimensionPixelSize(R.dimen.chart_price_scale_nail);
        textPaddingAdditional = chartBase.getContext().getResources().getDimension(R.dimen.chart_time_scale_text_padding_additional);
        plateSize = chartBase.getContext().getResources().getDimension(R.dimen.chart_time_scale_text_plate_size);
        stepPixel = chartBase.getContext().getResources().getDimension(R.dimen.chart_time_scale_text_step_pixel);
        gridPath = new Path();
        labelPath = new Path();
    }
    
    /**
     * Returns the label's [left, right] range when the label is at least partly inside the strip
     * and overlaps none of the spans already claimed; otherwise null. The caller adds a returned
     * range to the list, so the first label to claim a span wins. Because buckets are drawn from
     * year down to plain, coarser labels claim first and push out finer ones.
     */
    private ClosedFloatingPointRange<Float> claimSpan(TimeLabel label, List<? extends ClosedFloatingPointRange<Float>> spans) {
        // Labels wholly left or right of the strip are rejected; partly visible ones may still
        // claim a span.
        if (label.getLeft() > getBounds().right || label.getRight() < getBounds().left) {
            return null;
        }
        
        ClosedFloatingPointRange<Float> spanToClaim = RangesKt.rangeTo(label.getLeft(), label.getRight());
        for (ClosedFloatingPointRange<Float> span : spans) {
            if (RangeUtils.overlaps(span, spanToClaim)) {
                return null;
            }
        }
        
        return spanToClaim;
    }
    
    /**
     * Uses the chart symbol's exchange zone and falls back to the device default when the symbol,
     * its exchange or that zone is null. It is called again for each label that needs it.
     */
    private TimeZone getTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        Instrument symbol = getChart().getSymbol();
        if (symbol != null) {
            Route asset = symbol.getExchange();
            if (asset != null) {
                TimeZone assetTimeZone = asset.getTimeZone();
                if (assetTimeZone != null) {
                    timeZone = assetTimeZone;
                }
            }
        }
        return timeZone;
    }
    
    @Override
    public void draw(ChartLayer layer, Canvas canvas, ChartWindow window, WindowsContainer container) {
        // Returning before canvas.save keeps the save and restore calls paired.
        if (window == null || container == null) {
            return;
        }
        
        // One density-independent pixel in real pixels; it insets the plate from the strip's top
        // and bottom edges.
        final float density = Resources.getSystem().getDisplayMetrics().density;
        
        // Each later exit path calls canvas.restore to undo this save.
        canvas.save();
        canvas.drawRect(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, getSettings().getBackgroundPaint());
        ChartBase chartBase = getChart();
        // Each cast or lookup yields null when the chart, series or data has another shape; the
        // check below stops drawing on any null or an empty point list.
        XYChartBase proChart = chartBase instanceof XYChartBase ? (XYChartBase) chartBase : null;
        ChartSeries mainSeries = proChart != null ? proChart.getMainSeries() : null;
        ScaleSettings scaleSettings = mainSeries instanceof ScaleSettings ? (ScaleSettings) mainSeries : null;
        SeriesData seriesData = scaleSettings != null ? scaleSettings.getSeries() : null;
        ArrayList<DataPoint> points = seriesData != null ? seriesData.getPoints() : null;
        PriceScale priceScale = window.getPriceScale();
        if (scaleSettings == null || points == null || priceScale == null || points.size() == 0) {
            canvas.restore();
            return;
        }
        
        // Bucket index ranks the period: 0 plain, 1 day, 2 week, 3 month, 4 year. The drawing loop
        // relies on this order.
        List<ArrayList<TimeLabel>> allItems = new ArrayList<>(5);
        for (int i = 0; i < 5; i++) {
            allItems.add(new ArrayList<>());
        }
        // Horizontal ranges already taken by drawn label text in this pass.
        List<ClosedFloatingPointRange<Float>> spans = new ArrayList<>();
        
        // base period of the series in minutes
        SeriesInfo chartData = scaleSettings.getSeriesInfo();
        // Series without info are treated as one-minute bars.
        int baseStep = chartData != null ? chartData.getPeriod() : 1;
        
        // determine the nearest higher period from predefined time scale steps
        int step = -1;
        for (int _step : timeSteps) {
            // Pixel spacing of one candidate step is the number of bars it covers times the bar
            // width. With baseStep 5, bar width 8 and stepPixel 60: step 30 gives 48, too small,
            // and step 60 gives 96, so step becomes 60.
            int stepPixelCandidate = (int) ((_step / (double) baseStep) * window.getScalePixel());
            if (stepPixelCandidate >= stepPixel) {
                step = _step;
                break;
            }
        }
        // fall back to the largest predefined step
        if (step == -1) {
            // Reached when bars are so narrow that even the largest step spans fewer than
            // stepPixel pixels.
            step = timeSteps[timeSteps.length - 1];
        }
        // possible step less than base step
        if (step < baseStep) {
            // Labels can't be spaced closer than one bar. With baseStep 240, bar width 300 and
            // stepPixel 60, step 60 already gives 75 pixels, so it is chosen and then raised to
            // 240.
            step = baseStep;
        }
        
        double scalePixel = window.getScalePixel();
        // Timestamp of the newest point; the loop positions every other bar relative to it.
        Long lastElementDate = CollectionsKt.lastOrNull(scaleSettings.getSeries().getPoints()) != null && CollectionsKt.lastOrNull(scaleSettings.getSeries().getPoints()).getDate() != null ? CollectionsKt.lastOrNull(scaleSettings.getSeries().getPoints()).getDate().getTime() : null;
        if (lastElementDate == null) {
            canvas.restore();
            return;
        }
        
        // Pixel x of the newest bar. The loop moves it left by one bar width per point, so bars
        // are spaced evenly regardless of gaps between their dates.
        float date = priceScale.toPixel((double) lastElementDate);
        float stepCoord = 0;
        for (int i = points.size() - 1; -1 < i; i--) {
            DataPoint point = points.get(i);
            Date dpDate = point.getDate();
            
            // center X position of the bar
            float posX = (float) (date + window.getScalePixel() / 2.0f);
            
            // Points right of the window get no label, but x still moves left so later points land
            // in the right place.
            if (posX > window.getBounds().right) {
                //dont draw point that's outside the screen
                date -= (float) scalePixel;
                continue;
            }
            
            // determine if date should be drawn
            boolean show = false;
            // With step 0, a point is labelled if it starts a period or lies more than stepPixel
            // from the last labelled x.
            if (step == 0) {
                if (point.getPeriodType() != PeriodType.NONE || Math.abs(posX - stepCoord) > stepPixel) {
                    show = true;
                    stepCoord = posX;
                }
            } else if (step == baseStep) {
                // The step equals the series period, so every bar is labelled.
                show = true;
            } else if (step < 60 * 24) {
                // time is multiple of interval in minutes
                show = (point.getHour() * 60 + point.getMinute()) % step == 0 || (point.getPeriodType() != PeriodType.NONE);
            } else if (step == 60 * 24) {
                // At exactly one day per step, only period-boundary points are labelled.
                show = point.getPeriodType() != PeriodType.NONE;
            } else if (point.getPeriodType() == PeriodType.NONE || point.getPeriodType() == PeriodType.DAY) {
                if (baseStep >= 60 * 24 * 30) {
                    // step is multiple of time scale in months
                    if (point.getMonth() % (step / (60 * 24 * 30)) == 0) {
                        show = true;
                    }
                } else {
                    // Step in days, for example 7200 minutes gives 5, so days 5, 10, 15 and so on
                    // are shown. This needs a daily or longer series, or the point being a day
                    // boundary.
                    if (point.getDay() % (step / (60 * 24)) == 0 && baseStep >= 60 * 24) {
                        // step is multiple of time scale in days
                        show = true;
                    } else if (point.getDay() % (step / (60 * 24)) == 0 && point.getPeriodType() == PeriodType.DAY) {
                        show = true;
                    } else {
                        show = false;
                    }
                }
            } else {
                show = true;
            }
            // For this draw only, a plain point counts as a day: the DAY bucket and DAY formatting below.
            PeriodType periodType = step >= 60 * 24 && point.getPeriodType() == PeriodType.NONE ? PeriodType.DAY : point.getPeriodType();
            
            if (show) {
                String lText;
                // Points with no matching case get empty text and still go into the plain bucket.
                ArrayList<TimeLabel> bucket = allItems.get(0);
                switch (periodType) {
                    case NONE: {
                        if (baseStep < 0 || baseStep > 0 && baseStep % 10093 == 0) {
                            lText = DateExtensions.formatTimeOnly(dpDate, DateStyle.SHORT, null, null, 6, null);
                        } else if (baseStep == 0 || baseStep == 2011) {
                            lText = DateExtensions.formatTimeOnly(dpDate, DateStyle.SHORT, null, getTimeZone(), 2, null);
                        } else {
                            // Otherwise plain points show a date for daily or longer series and a
                            // time for intraday series.
                            lText = baseStep >= 60 * 24
                                ? DateExtensions.formatDateOnly(dpDate, DateStyle.SHORT, null, getTimeZone(), 2, null)
                                : DateExtensions.formatTimeOnly(dpDate, DateStyle.SHORT, null, null, 6, null);
                        }
                        bucket = allItems.get(0);
                        break;
                    }
                    case DAY: {
                        lText = DateExtensions.formatDateOnly(dpDate, DateStyle.SHORT, null, getTimeZone(), 2, null);
                        bucket = allItems.get(1);
                        break;
                    }
                    case WEEK: {
                        lText = DateExtensions.formatDateOnly(dpDate, DateStyle.SHORT, null, getTimeZone(), 2, null);
                        bucket = allItems.get(2);
                        break;
                    }
                    case MONTH: {
                        // The full month name is shown only when the month separator is visible;
                        // otherwise a short date is shown.
                        lText = getSettings().isMonthSeparatorVisible()
                            ? DateExtensions.formatDate(dpDate, DatePattern.MMMM, null, getTimeZone(), 2, null)
                            : DateExtensions.formatDateOnly(dpDate, DateStyle.SHORT, null, getTimeZone(), 2, null);
                        bucket = allItems.get(3);
                        break;
                    }
                    case YEAR: {
                        lText = getSettings().isYearSeparatorVisible()
                            ? DateExtensions.formatDate(dpDate, DatePattern.yyyy, null, getTimeZone(), 2, null)
                            : DateExtensions.formatDateOnly(dpDate, DateStyle.SHORT, null, getTimeZone(), 2, null);
                        bucket = allItems.get(4);
                        break;
                    }
                    default: {
                        lText = "";
                        break;
                    }
                }
                // Text is measured into the shared text rect, and the label span is built from its
                // width plus the padding.
                getSettings().getTextPaint().getTextBounds(lText, 0, lText.length(), getTextRect());
                float centerXMarginText = getTextRect().width() + textPaddingAdditional;
                
                float secondMark;
                
                // Plain labels are centred on the bar. Boundary labels reach further right because
                // their text sits past a plate centred on the bar. With text 40, padding 8 and
                // plate 20, a plain span is posX-24 to posX+24 and a boundary span is posX-24 to
                // posX+68.
                if (periodType == PeriodType.NONE) {
                    secondMark = posX + centerXMarginText / 2;
                } else {
                    secondMark = (posX + centerXMarginText) + plateSize;
                }
                
                bucket.add(new TimeLabel(periodType, posX - centerXMarginText / 2, secondMark, lText, posX));
            }
            // Moves to the next older bar's x.
            date -= (float) scalePixel;
        }
        
        // draw collected labels, from the highest period group down
        int ii = allItems.size() - 1;
        if (0 <= ii) {
            do {
                ArrayList<TimeLabel> items = allItems.get(ii);
                int i2 = 0;
                int size = items.size() - 1;
                if (i2 <= size) {
                    do {
                        TimeLabel item = items.get(i2);
                        // A grid line is drawn for every collected label, even one whose text
                        // later loses its span in claimSpan.
                        if (getSettings().isGridVisible()) {
                            // vertical grid line through every window
                            int i3 = 0;
                            int size2 = container.getWindows().size() - 1;
                            if (i3 <= size2) {
                                do {
                                    RectF rectF = container.getWindows().get(i3).getBounds();
                                    PathRenderer.drawLine(canvas, gridPath, getSettings().getGridPen().getPaint(), item.getCenterX(), rectF.top, item.getCenterX(), rectF.bottom);
                                    if (i3 == size2) {
                                        break;
                                    }
                                    i3++;
                                } while (true);
                            }
                        }
                        ClosedFloatingPointRange<Float> span = claimSpan(item, spans);
                        if (span != null) {
                            spans.add(span);
                            
                            // The text is measured again because the shared rect was overwritten
                            // during collection and by earlier labels.
                            getSettings().getTextPaint().getTextBounds(item.getText(), 0, item.getText().length(), getTextRect());
                            if (item.getPeriodType() == PeriodType.NONE) {
                                // The baseline is top plus text height plus half the leftover
                                // height, which centres the text vertically. With strip height 40
                                // and text height 12, the baseline is top + 26.
                                canvas.drawText(item.getText(), 0, item.getText().length(), item.getCenterX() - (getTextRect().width() / 2), getBounds().top + getTextRect().height() + (getBounds().height() - getTextRect().height()) / 2, getSettings().getTextPaint());
                            } else {
                                // draw text to the right of the plate
                                canvas.drawText(item.getText(), 0, item.getText().length(), item.getCenterX() + (plateSize / 2) + textPaddingAdditional, getBounds().top + getTextRect().height() + (getBounds().height() - getTextRect().height()) / 2, getSettings().getTextPaint());
                            }
                            
                            String band = "";
                            PenStyle penStyle = null;
                            // If a period's own separator is hidden, the next finer visible
                            // separator is used. A year boundary with year and month hidden but
                            // week visible gets the week pen and the week name; with all four
                            // hidden, penStyle stays null and no plate is drawn.
                            switch (item.getPeriodType()) {
                                case DAY:
                                    if (getSettings().isDaySeparatorVisible()) {
                                        penStyle = getSettings().getDaySeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Day);
                                    }
                                    break;
                                case WEEK:
                                    if (getSettings().isWeekSeparatorVisible()) {
                                        penStyle = getSettings().getWeekSeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Week);
                                    } else if (getSettings().isDaySeparatorVisible()) {
                                        penStyle = getSettings().getDaySeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Day);
                                    }
                                    break;
                                case MONTH:
                                    if (getSettings().isMonthSeparatorVisible()) {
                                        penStyle = getSettings().getMonthSeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Month);
                                    } else if (getSettings().isWeekSeparatorVisible()) {
                                        penStyle = getSettings().getWeekSeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Week);
                                    } else if (getSettings().isDaySeparatorVisible()) {
                                        penStyle = getSettings().getDaySeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Day);
                                    }
                                    break;
                                case YEAR:
                                    if (getSettings().isYearSeparatorVisible()) {
                                        penStyle = getSettings().getYearSeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Year);
                                    } else if (getSettings().isMonthSeparatorVisible()) {
                                        penStyle = getSettings().getMonthSeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Month);
                                    } else if (getSettings().isWeekSeparatorVisible()) {
                                        penStyle = getSettings().getWeekSeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Week);
                                    } else if (getSettings().isDaySeparatorVisible()) {
                                        penStyle = getSettings().getDaySeparatorPen();
                                        band = StringResources.INSTANCE.getString(R.string.TerceraChartCashItemChangeType_Day);
                                    }
                                    break;
                            }
                            
                            if (penStyle != null) {
                                // show band with text
                                int i5 = 0;
                                int size3 = container.getWindows().size() - 1;
                                if (i5 <= size3) {
                                    while (true) {
                                        RectF rectF2 = container.getWindows().get(i5).getBounds();
                                        PathRenderer.drawLine(canvas, labelPath, penStyle.getPaint(), item.getCenterX(), rectF2.top, item.getCenterX(), rectF2.bottom);
                                        if (i5 == size3) {
                                            break;
                                        }
                                        i5++;
                                    }
                                }
                                // The plate is centred on the label's x and inset one dp from the
                                // strip's top and bottom.
                                float xLeft = item.getCenterX() - plateSize / 2;
                                // The pen's Paint is shared with the separator lines, so it is
                                // switched to FILL for the plate and back to STROKE afterwards.
                                penStyle.getPaint().setStyle(Paint.Style.FILL);
                                canvas.drawRect(xLeft, getBounds().top + density, xLeft + plateSize, getBounds().bottom - density, penStyle.getPaint());
                                
                                getSettings().getTextPaint().getTextBounds(band, 0, band.length(), getTextRect());
                                // The band name is measured again and drawn with the plate text
                                // paint, starting half its width right of the plate's left edge.
                                canvas.drawText(band, (xLeft + getTextRect().width() / 2), getBounds().top + getTextRect().height() + (getBounds().height() - getTextRect().height()) / 2, getSettings().getPlateTextPaint());
                                penStyle.getPaint().setStyle(Paint.Style.STROKE);
                            }
                        }
                        if (i2 == size) {
                            break;
                        }
                        i2++;
                    } while (true);
                }
                if (ii == 0) {
                    break;
                }
                ii--;
            } while (true);
        }
        
        // Balances the save made at the start of draw.
        canvas.restore();
    }
}
