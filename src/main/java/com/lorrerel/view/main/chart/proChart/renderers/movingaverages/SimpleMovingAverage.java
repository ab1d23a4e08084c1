/*
 * Configures the moving average reported as ChartIndicator.SMA: period 200 and one solid width-1
 * line in palette colour 2, with the price source from MovingAverage.
 */
package com.lorrerel.view.main.chart.proChart.renderers.movingaverages;

import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public final class SimpleMovingAverage extends MovingAverage {
	public SimpleMovingAverage() {
		// 200 is the largest default period in these classes; the other averages use 9 or 13, and
		// the bands use 10 or 20.
		setPeriod(200);
		Indicator.addSeries$default(this, 0, null, new SeriesStyle(SeriesType.LINE, null, ColorPalette.COLOR_2.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID, 2, null), 0, 10, null);
	}

	@Override
	public ChartIndicator getType() {
		return ChartIndicator.SMA;
	}
}
