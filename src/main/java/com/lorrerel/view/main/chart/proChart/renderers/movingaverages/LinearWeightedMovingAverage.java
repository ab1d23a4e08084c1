/*
 * Configures the moving average reported as ChartIndicator.LWMA: period 9 and one solid width-1
 * line in palette colour 5, with the price source from MovingAverage.
 */
package com.lorrerel.view.main.chart.proChart.renderers.movingaverages;

import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public final class LinearWeightedMovingAverage extends MovingAverage {
	public LinearWeightedMovingAverage() {
		// Shares period 9 with the modified and smoothed averages and differs from them here only
		// by its line colour and its reported type.
		setPeriod(9);
		Indicator.addSeries$default(this, 0, null, new SeriesStyle(SeriesType.LINE, null, ColorPalette.COLOR_5.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID, 2, null), 0, 10, null);
	}

	@Override
	public ChartIndicator getType() {
		return ChartIndicator.LWMA;
	}
}
