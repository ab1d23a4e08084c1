/*
 * Holds the Parabolic SAR settings as two doubles, a step of 0.02 and a maximum step of 0.2. Gson
 * serializes them under stepPeriod and maxStepPeriod, and they are read and written through
 * getters and setters. The constructor adds one dotted, two-pixel LINE series in COLOR_2, and
 * getType reports ChartIndicator.SAR.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public final class ParabolicSarIndicator extends Indicator {

    @SerializedName("stepPeriod")
    private double stepPeriod;

    @SerializedName("maxStepPeriod")
    private double maxStepPeriod;

    public ParabolicSarIndicator() {
        this.stepPeriod = 0.02d;
        this.maxStepPeriod = 0.2d;

        SeriesStyle lineSeriesStyle = new SeriesStyle(SeriesType.LINE, 1, ColorPalette.COLOR_2.getColor(), LineWidth.WIDTH_2, DashStyle.DOT);

        addSeries(1, 0, lineSeriesStyle, 0);
    }

    /**
     * Both setters store any double as given, with no check that the step stays positive or below
     * the maximum.
     */
    public final void setStepPeriod(double stepPeriod) {
        this.stepPeriod = stepPeriod;
    }

    public final void setMaxStepPeriod(double maxStepPeriod) {
        this.maxStepPeriod = maxStepPeriod;
    }

    @Override
    public final ChartIndicator getType() {
        return ChartIndicator.SAR;
    }

    public final double getStepPeriod() {
        return this.stepPeriod;
    }

    public final double getMaxStepPeriod() {
        return this.maxStepPeriod;
    }
}
