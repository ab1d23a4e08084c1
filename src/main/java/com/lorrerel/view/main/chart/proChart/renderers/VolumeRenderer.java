/*
 * Draws volume bars along the bottom of a chart window, scaled so the largest absolute volume
 * fills heightPercent of the window height, and adds a scale label with the last bar's volume.
 * draw exits early unless volume is enabled, the chart is a ProChart with series info and a
 * symbol, and tick frames (period 0) have TRADE history. Bars are placed from newest to oldest,
 * stepping left one rounded bar width from the pixel of the newest point. maxVolume is recomputed
 * on each draw, and hasNoVolume reads it.
 */
package com.lorrerel.view.main.chart.proChart.renderers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorrerel.profinanceapi.model.enums.HistoryType;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.instrument.TimeFrameInfo;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.utils.extension.ContextExtensionsKt;
import com.lorrerel.view.main.chart.ChartBase;
import com.lorrerel.view.main.chart.ChartLayer;
import com.lorrerel.view.main.chart.ChartWindow;
import com.lorrerel.view.main.chart.WindowsContainer;
import com.lorrerel.view.main.chart.proChart.ProChart;
import com.lorrerel.view.main.chart.proChart.SeriesInfo;
import com.lorrerel.view.main.chart.proChart.scale.PriceScale;
import com.lorrerel.view.main.chart.proChart.scale.ScaleLabel;
import com.lorrerel.view.main.chart.proChart.scale.ScaleLabelType;
import com.lorrerel.view.main.chart.proChart.series.ChartSeries;
import com.lorrerel.view.main.chart.proChart.series.DataPoint;
import com.lorrerel.view.main.chart.proChart.series.ScaleSettings;
import com.lorrerel.view.main.chart.proChart.series.SeriesData;

import java.math.BigDecimal;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

/**
 * Draws the volume bars of the chart
 */
public final class VolumeRenderer extends BaseRenderer {
    /**
     * Max volume for all points
     */
    private float maxVolume;
    /**
     * When true, draw adds a scale label with the last bar's volume to the window.
     */
    private final boolean showLastLabel = true;
    private float heightPercent = 30.0f;    // the height of bars, as percent of the window height
    /**
     * Colour comes from a theme attribute; anti-aliasing is off.
     */
    private Paint volumePaint = new Paint();
    
    /**
     * One rectangle is reset for every bar instead of creating a new one per bar.
     */
    private final RectF barRect = new RectF();
    
    public VolumeRenderer(ChartBase chartBase) {
        super(chartBase);
        Context context = chartBase.getContext();
        
        volumePaint.setColor(ContextExtensionsKt.resolveColor(context, R.attr.color_chart_VolumeBars));
        volumePaint.setAntiAlias(false);
    }
    
    /**
     * If no volume value is above zero
     */
    private boolean hasNoVolume() {
        // True when every volume is zero, which leaves the maximum at zero.
        return maxVolume <= 0;
    }
    
    @Override
    public void draw(ChartLayer layer, Canvas canvas, ChartWindow layout, WindowsContainer container) {
        // check if we need to draw
        if (!getChart().getChartSettings().isVolumeVisible()) {
            return;
        }
        
        // check if it is an chart object
        ChartBase chartBase = getChart();
        ProChart proChart = chartBase instanceof ProChart ? (ProChart) chartBase : null;
        if (proChart == null) {
            return;
        }
        
        // null layout
        if (layout == null) {
            return;
        }
        
        // get main series and check
        ChartSeries mainSeries = proChart.getMainSeries();
        ScaleSettings scaleSettings = mainSeries instanceof ScaleSettings ? (ScaleSettings) mainSeries : null;
        SeriesInfo chartData = scaleSettings != null ? scaleSettings.getSeriesInfo() : null;
        if (chartData == null) {
            return;
        }
        Instrument instrument = proChart.getSymbol();
        if (instrument == null) {
            return;
        }
        TimeFrameInfo timeFrame = proChart.getTimeFrameInfo();
        // Tick frames (period 0) show volume only for TRADE history.
        boolean notTickFrame = !(timeFrame == null ? false : timeFrame.getPeriod() == 0);
        if (!notTickFrame) {
            TimeFrameInfo timeFrameInfo = proChart.getTimeFrameInfo();
            if ((timeFrameInfo == null ? null : timeFrameInfo.getHistoryType()) != HistoryType.TRADE) {
                return;
            }
        }
        
        // get bounds
        RectF rectF = layout.getBounds();
        // get data
        SeriesData seriesData = scaleSettings.getSeries();
        
        // Both hold the bar width rounded to whole pixels, for example 7.6 becomes 8.
        int width = MathKt.roundToInt((float) layout.getScalePixel());
        int scalePixel = MathKt.roundToInt((float) layout.getScalePixel());
        
        DataPoint lastElement = CollectionsKt.lastOrNull(scaleSettings.getSeries().getPoints());
        Long xValue = lastElement != null && lastElement.getDate() != null ? lastElement.getDate().getTime() : null;
        if (xValue == null) {
            return;
        }
        PriceScale priceScale = layout.getPriceScale();
        if (priceScale == null) {
            return;
        }
        
        float date = priceScale.toPixel(xValue);
        ScaleFit fitScaleSettings = ScaleFitter.INSTANCE.fitScale(layout);
        
        // Starting at the lowest float means the first absolute volume always replaces it.
        float maxValue = -Float.MAX_VALUE;
        for (DataPoint v : seriesData.getPoints()) {
            float p = Math.abs((float) v.getVolume());
            if (p > maxValue) {
                maxValue = p;
            }
        }
        maxVolume = maxValue;
        if (hasNoVolume()) {
            return;
        }
        
        canvas.save();
        canvas.clipRect(rectF);
        
        // Pixels per unit of volume. A 200-pixel window at 30% gives 60 pixels; with maxVolume
        // 1200 that is 0.05, so a volume of 600 draws 30 pixels tall.
        float heightCoeff = ((rectF.height() * heightPercent / 100) / maxVolume);
        // Bars are one pixel narrower than their slot, leaving a gap, and are never narrower than
        // 1 pixel.
        int barWidth = width > 1
            ? width - 1
            : 1;
        
        for (int i = seriesData.getPoints().size() - 1; -1 < i; i--) {
            float xPosition = fitScaleSettings.getOffset() + date;
            float height = Math.abs((float) seriesData.getPoints().get(i).getVolume()) * heightCoeff;
            // The offset is added and then subtracted, so each bar's left edge equals the current
            // x.
            barRect.set((xPosition - fitScaleSettings.getOffset()), rectF.bottom - height, barWidth + (xPosition - fitScaleSettings.getOffset()), rectF.bottom);
            canvas.drawRect(barRect, volumePaint);
            date -= scalePixel;
        }
        
        // text
        int lastIndex = chartData.getBars().size() - 1;
        if (0 <= lastIndex && showLastLabel) {
            // skip infinite and NaN values
            double num = scaleSettings.getVolume(lastIndex);
            // Infinite or NaN volumes get no label; the canvas is restored before returning.
            if ((Double.isInfinite(num) || Double.isNaN(num))) {
                canvas.restore();
                return;
            }
            // text
            String volumeText = null;
            TimeFrameInfo timeFrameInfo = proChart.getTimeFrameInfo();
            if ((timeFrameInfo == null ? null : timeFrameInfo.getHistoryType()) == HistoryType.TRADE) {
                // TRADE history formats the volume as an instrument quantity; other history types
                // use a plain number format.
                volumeText = Instrument.formatQuantity(instrument, new BigDecimal(String.valueOf(num)));
            } else {
                volumeText = ColorExtensionsKt.formatNumber(num);
            }
            // calculate y
            float height = Math.abs((float) num);
            float y = rectF.bottom - height * heightCoeff;
            // Keeps the label at least 6 pixels below the canvas top.
            if (y < 6.0f) {
                y = 6.0f; // crop at top
            }
            // The label is added to the window's scale labels, with Double.MIN_VALUE as its value
            // argument and the bar colour.
            layout.getScaleLabels().add(new ScaleLabel(ScaleLabelType.Volume.INSTANCE, Double.MIN_VALUE, volumePaint.getColor(), volumeText, Float.valueOf(y)));
        }
        
        canvas.restore();
    }
}
