/*
 * Configures the ADX indicator model with an editable period of 14 and levels hidden. It registers
 * three solid one-pixel series of types ADX_LINE, ADX_ADD_DI_LINE and ADX_MINUS_DI_LINE in
 * COLOR_6, COLOR_2 and COLOR_3, and getType tags it as ChartIndicator.ADX.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend;

import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public final class AdxIndicator extends Indicator {

    public AdxIndicator() {
        setPeriod(14);
        setPeriodEditable(true);
        setLevelsVisible(false);

        SeriesStyle adxSeriesStyle = new SeriesStyle(SeriesType.ADX_LINE, 1, ColorPalette.COLOR_6.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);
        SeriesStyle adxAddDiSeriesStyle = new SeriesStyle(SeriesType.ADX_ADD_DI_LINE, 2, ColorPalette.COLOR_2.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);
        SeriesStyle adxMinusDiSeriesStyle = new SeriesStyle(SeriesType.ADX_MINUS_DI_LINE, 3, ColorPalette.COLOR_3.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID);

        // The series are added with first arguments 8, 6 and 7 against style numbers 1, 2 and 3,
        // so each number must stay paired with its own style when these lines are edited.
        addSeries(8, null, adxSeriesStyle, 0);
        addSeries(6, null, adxAddDiSeriesStyle, 0);
        addSeries(7, null, adxMinusDiSeriesStyle, 0);
    }

    @Override
    public final ChartIndicator getType() {
        return ChartIndicator.ADX;
    }
}
