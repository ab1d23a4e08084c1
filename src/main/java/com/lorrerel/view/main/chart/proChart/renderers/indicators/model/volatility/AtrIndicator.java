/*
 * Configures the ATR model with an editable period of 13 and one solid one-pixel COLOR_4 line. It
 * also holds a Gson-serialized moving-average type that starts as SIMPLE and is exposed through a
 * getter and a setter.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.model.volatility;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.calculation.movingaverage.MovingAverageType;

public final class AtrIndicator extends Indicator {

    /**
     * The initializer runs before the constructor body, and Gson builds objects through the no-arg
     * constructor, so JSON without this key keeps SIMPLE. The setter stores any value it is given,
     * null included.
     */
    @SerializedName("movingAverageType")
    private MovingAverageType movingAverageType = MovingAverageType.SIMPLE;

    public AtrIndicator() {
        setPeriod(13);
        setPeriodEditable(true);
        addSeries(1, null, new SeriesStyle(SeriesType.LINE, 1, ColorPalette.COLOR_4.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID), 0);
    }

    public final void setMovingAverageType(MovingAverageType movingAverageType) {
        this.movingAverageType = movingAverageType;
    }

    @Override
    public final ChartIndicator getType() {
        return ChartIndicator.ATR;
    }

    public final MovingAverageType getMovingAverageType() {
        return this.movingAverageType;
    }
}
