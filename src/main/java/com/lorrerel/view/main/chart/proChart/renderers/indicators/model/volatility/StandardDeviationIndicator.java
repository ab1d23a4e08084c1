/*
 * Configures the standard-deviation model with an editable period of 20 and one solid one-pixel
 * COLOR_6 line. It holds two Gson-serialized choices, the moving-average type, which defaults to
 * SIMPLE, and the price source, which defaults to PriceSource.close. Each choice has a getter and
 * a setter.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.model.volatility;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.PriceSource;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.calculation.movingaverage.MovingAverageType;

public final class StandardDeviationIndicator extends Indicator {

    @SerializedName("movingAverageType")
    private MovingAverageType movingAverageType = MovingAverageType.SIMPLE;

    /**
     * The JSON key is priceType although the value is a PriceSource. Because Gson uses the no-arg
     * constructor, stored data lacking either key keeps the field-initializer default, and neither
     * setter checks for null.
     */
    @SerializedName("priceType")
    private PriceSource priceType = PriceSource.close;

    public StandardDeviationIndicator() {
        setPeriod(20);
        setPeriodEditable(true);
        addSeries(0, null, new SeriesStyle(SeriesType.LINE, 1, ColorPalette.COLOR_6.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID), 0);
    }

    public final void setPriceType(PriceSource priceType) {
        this.priceType = priceType;
    }

    public final void setMovingAverageType(MovingAverageType movingAverageType) {
        this.movingAverageType = movingAverageType;
    }

    @Override
    public final ChartIndicator getType() {
        return ChartIndicator.SD;
    }

    public final MovingAverageType getMovingAverageType() {
        return movingAverageType;
    }

    public final PriceSource getPriceType() {
        return priceType;
    }
}
