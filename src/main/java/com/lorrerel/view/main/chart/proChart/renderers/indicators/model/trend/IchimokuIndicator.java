/*
 * Builds the Ichimoku indicator model from three period settings, three line series and one filled
 * cloud series. The periods default to 9, 26 and 52, are serialized by Gson and are exposed
 * through plain getters and setters. The constructor adds the lines, moves the last one back by 26
 * and the cloud forward by 26 through setOffset. Those offsets are constants, so changing
 * kijunPeriod through its setter does not move them.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend;

import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.DrawMode;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.FillStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public final class IchimokuIndicator extends Indicator {

    /**
     * Gson creates objects through the no-arg constructor, so a period key missing from stored
     * JSON keeps the default set below.
     */
    @SerializedName("tenkanPeriod")
    private int tenkanPeriod;

    @SerializedName("kijunPeriod")
    private int kijunPeriod;

    @SerializedName("senkouSpanBPeriod")
    private int senkouSpanBPeriod;

    public IchimokuIndicator() {
        this.tenkanPeriod = 9;
        this.kijunPeriod = 26;
        this.senkouSpanBPeriod = 52;

        SeriesStyle conversionSeriesStyle = new SeriesStyle(SeriesType.ICH_CONVERSION_LINE, null, ColorPalette.COLOR_5.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);
        SeriesStyle baseSeriesStyle = new SeriesStyle(SeriesType.ICH_BASE_LINE, null, ColorPalette.COLOR_6.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);
        SeriesStyle laggingSeriesStyle = new SeriesStyle(SeriesType.ICH_SENKOU_SPAN_LINE, null, ColorPalette.COLOR_7.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);

        addSeries(0, null, conversionSeriesStyle, 0);
        addSeries(1, null, baseSeriesStyle, 0);
        addSeries(4, null, laggingSeriesStyle, 0);

        // CollectionsKt.last picks the most recently added series, here the ICH_SENKOU_SPAN_LINE
        // series from the line just above. Adding another series between the two calls would move
        // the -26 offset onto a different series.
        CollectionsKt.last(getSeries()).setOffset(-26);

        SeriesStyle cloudAStyle = new SeriesStyle(SeriesType.ICH_CLOUD, 1, ColorPalette.COLOR_1.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);
        SeriesStyle cloudBStyle = new SeriesStyle(SeriesType.ICH_CLOUD, 2, ColorPalette.COLOR_2.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);
        // Both fills use withAlpha with 30, fill A over COLOR_12 and fill B over COLOR_1. The
        // FillStyle numbers 1 and 2 match the cloud SeriesStyle numbers 1 and 2.
        FillStyle cloudFillStyleA = new FillStyle(SeriesType.FILL, 1, ColorExtensionsKt.withAlpha(ColorPalette.COLOR_12.getColor(), 30));
        FillStyle cloudFillStyleB = new FillStyle(SeriesType.FILL, 2, ColorExtensionsKt.withAlpha(ColorPalette.COLOR_1.getColor(), 30));

        addFilledSeries(DrawMode.CLOUD, 2, 3, cloudAStyle, cloudBStyle, cloudFillStyleA, cloudFillStyleB, 0);

        // The filled series just added is the cloud, which is shifted by +26, the opposite
        // direction to the -26 line offset above.
        CollectionsKt.last(getFilledSeries()).setOffset(26);
    }

    public final void setTenkanPeriod(int tenkanPeriod) {
        this.tenkanPeriod = tenkanPeriod;
    }

    public final void setKijunPeriod(int kijunPeriod) {
        this.kijunPeriod = kijunPeriod;
    }

    public final void setSenkouSpanBPeriod(int senkouSpanBPeriod) {
        this.senkouSpanBPeriod = senkouSpanBPeriod;
    }

    @Override
    public final ChartIndicator getType() {
        return ChartIndicator.ICH;
    }

    public final int getTenkanPeriod() {
        return this.tenkanPeriod;
    }

    public final int getKijunPeriod() {
        return this.kijunPeriod;
    }

    public final int getSenkouSpanBPeriod() {
        return this.senkouSpanBPeriod;
    }
}
