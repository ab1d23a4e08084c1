/*
 * Holds the settings for the band indicator reported as ChartIndicator.BB: an int deviation, a
 * moving average type and a price source, plus the period kept by Indicator. The constructor sets
 * the defaults (deviation 2, SIMPLE average, close price, period 20). It then registers one
 * average-line series in palette colour 2 and a band with two palette-13 solid lines sharing one
 * fill style. Gson reads and writes the three fields under the keys in their annotations, and the
 * getters and setters expose them to other code.
 */
package com.lorrerel.view.main.chart.proChart.renderers.bands;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.ColorPalette;
import com.lorrerel.utils.settings.DashStyle;
import com.lorrerel.utils.settings.PriceSource;
import com.lorrerel.utils.settings.SeriesType;
import com.lorrerel.utils.settings.LineWidth;
import com.lorrerel.utils.extension.ColorExtensionsKt;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.FillStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.SeriesStyle;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.DrawMode;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.calculation.movingaverage.MovingAverageType;

public final class BollingerBands extends Indicator {
	/**
	 * Stored as an int, so only whole values are possible; setDeviation stores its argument
	 * unchanged.
	 */
	@SerializedName("deviation")
	private int deviation;
	@SerializedName("movingAverageType")
	private MovingAverageType movingAverageType;
	@SerializedName("priceType")
	private PriceSource priceType;

	/**
	 * Gson uses a no-argument constructor when one exists, so these defaults remain for any key
	 * missing from the JSON being read.
	 */
	public BollingerBands() {
		this.deviation = 2;
		this.movingAverageType = MovingAverageType.SIMPLE;
		this.priceType = PriceSource.close;
		setPeriod(20);
		Indicator.addSeries$default(this, 1, null, new SeriesStyle(SeriesType.AVERAGE_LINE, null, ColorPalette.COLOR_2.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID, 2, null), 0, 2, null);
		// This one FillStyle object is passed for both fill arguments below, so both refer to the
		// same instance: palette colour 11 with alpha set to 30.
		FillStyle fillStyle = new FillStyle(SeriesType.FILL, 1, ColorExtensionsKt.withAlpha(ColorPalette.COLOR_11.getColor(), 30));
		addBand(DrawMode.SIMPLE, 0, 2, new SeriesStyle(SeriesType.LINE, 1, ColorPalette.COLOR_13.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID), new SeriesStyle(SeriesType.LINE, 2, ColorPalette.COLOR_13.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID), fillStyle, fillStyle, 0);
	}

	public final int getDeviation() {
		return this.deviation;
	}

	public final MovingAverageType getMovingAverageType() {
		return this.movingAverageType;
	}

	public final PriceSource getPriceType() {
		return this.priceType;
	}

	@Override
	public ChartIndicator getType() {
		return ChartIndicator.BB;
	}

	public final void setDeviation(int i) {
		this.deviation = i;
	}

	public final void setMovingAverageType(MovingAverageType movingAverageType) {
		// Rejects null with an exception before assigning, so a setter call cannot clear the
		// field.
		Intrinsics.checkNotNullParameter(movingAverageType, "<set-?>");
		this.movingAverageType = movingAverageType;
	}

	public final void setPriceType(PriceSource priceSource) {
		Intrinsics.checkNotNullParameter(priceSource, "<set-?>");
		this.priceType = priceSource;
	}
}
