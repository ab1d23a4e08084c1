/*
 * Holds the settings for the band indicator reported as ChartIndicator.BBF, with the same three
 * Gson-serialized fields and defaults as BollingerBands: deviation 2, SIMPLE average, close price
 * and period 20. The constructor also sets visibility to true, then registers an average-line
 * series in palette colour 1. It adds a band with two palette-2 solid lines and two separate fill
 * styles. Getters and setters expose the fields, and the setters for the two object fields reject
 * null.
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

public final class BollingerBandsFilled extends Indicator {
	@SerializedName("deviation")
	private int deviation;
	@SerializedName("movingAverageType")
	private MovingAverageType movingAverageType;
	@SerializedName("priceType")
	private PriceSource priceType;

	/**
	 * Gson calls this no-argument constructor when present, so these values stay for keys absent
	 * from the JSON.
	 */
	public BollingerBandsFilled() {
		this.deviation = 2;
		this.movingAverageType = MovingAverageType.SIMPLE;
		this.priceType = PriceSource.close;
		setPeriod(20);
		// BollingerBands makes no such call, so this is the only visible difference in how the two
		// start out besides colours and fills.
		setVisible(true);
		Indicator.addSeries$default(this, 2, null, new SeriesStyle(SeriesType.AVERAGE_LINE, null, ColorPalette.COLOR_1.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID, 2, null), 0, 2, null);
		// Unlike BollingerBands, two distinct FillStyle objects are built here: palette colour 11
		// and palette colour 1, each with alpha 30.
		Indicator.addBand$default(this, DrawMode.SIMPLE, 0, 1, new SeriesStyle(SeriesType.LINE, 1, ColorPalette.COLOR_2.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID), new SeriesStyle(SeriesType.LINE, 2, ColorPalette.COLOR_2.getColor(), LineWidth.WIDTH_1, DashStyle.SOLID), new FillStyle(SeriesType.FILL, 1, ColorExtensionsKt.withAlpha(ColorPalette.COLOR_11.getColor(), 30)), new FillStyle(SeriesType.FILL, 1, ColorExtensionsKt.withAlpha(ColorPalette.COLOR_1.getColor(), 30)), 0, 128, null);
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
		return ChartIndicator.BBF;
	}

	/**
	 * Any int is stored as given.
	 */
	public final void setDeviation(int deviation) {
		this.deviation = deviation;
	}

	public final void setMovingAverageType(MovingAverageType movingAverageType) {
		// Throws on null before the assignment, so the field keeps its old value.
		Intrinsics.checkNotNullParameter(movingAverageType, "<set-?>");
		this.movingAverageType = movingAverageType;
	}

	public final void setPriceType(PriceSource priceSource) {
		Intrinsics.checkNotNullParameter(priceSource, "<set-?>");
		this.priceType = priceSource;
	}
}
