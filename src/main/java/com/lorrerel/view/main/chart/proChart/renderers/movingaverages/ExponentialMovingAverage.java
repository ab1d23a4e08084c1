/*
 * Configures the moving average reported as ChartIndicator.EMA: period 13 and one solid width-1
 * line in palette colour 4, with the price source inherited from MovingAverage.
 */
package com.lorrerel.view.main.chart.proChart.renderers.movingaverages;

import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public final class ExponentialMovingAverage extends MovingAverage {
	/**
	 * MovingAverage's field initializer runs before this body, so priceType is already close when
	 * the series is added.
	 */
	public ExponentialMovingAverage() {
		setPeriod(13);
		Indicator.addSeries$default(this, 0, null, new SeriesStyle(SeriesType.LINE, null, ColorPalette.COLOR_4.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID, 2, null), 0, 10, null);
	}

	@Override
	public ChartIndicator getType() {
		return ChartIndicator.EMA;
	}
}
