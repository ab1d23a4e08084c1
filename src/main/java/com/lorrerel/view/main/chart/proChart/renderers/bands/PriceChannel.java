/*
 * Configures the indicator reported as ChartIndicator.CHANNEL, which adds no fields of its own to
 * Indicator. The constructor sets period 10 and adds a band drawn with two solid width-1
 * palette-13 lines and a translucent palette-11 fill.
 */
package com.lorrerel.view.main.chart.proChart.renderers.bands;

import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.FillStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.DrawMode;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public final class PriceChannel extends Indicator {
	public PriceChannel() {
		setPeriod(10);
		// This single FillStyle is passed for both fill arguments, so both refer to the same
		// instance, with alpha 30.
		FillStyle fillStyle = new FillStyle(SeriesType.FILL, 1, ColorExtensionsKt.withAlpha(ColorPalette.COLOR_11.getColor(), 30));
		Indicator.addBand$default(this, DrawMode.SIMPLE, 0, 1, new SeriesStyle(SeriesType.LINE, 1, ColorPalette.COLOR_13.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID), new SeriesStyle(SeriesType.LINE, 2, ColorPalette.COLOR_13.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID), fillStyle, fillStyle, 0, 128, null);
	}

	@Override
	public ChartIndicator getType() {
		return ChartIndicator.CHANNEL;
	}
}
