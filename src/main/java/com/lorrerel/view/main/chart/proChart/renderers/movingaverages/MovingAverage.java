/*
 * Base for the single-line averages, adding a Gson-serialized price source that defaults to close;
 * each subclass sets its period and its line series.
 */
package com.lorrerel.view.main.chart.proChart.renderers.movingaverages;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;
import com.lorrerel.utils.settings.PriceSource;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;

public abstract class MovingAverage extends Indicator {
	@SerializedName("priceType")
	private PriceSource priceType = PriceSource.close;

	public final PriceSource getPriceType() {
		return this.priceType;
	}

	/**
	 * Throws on null, leaving priceType unchanged.
	 */
	public final void setPriceType(PriceSource priceSource) {
		Intrinsics.checkNotNullParameter(priceSource, "<set-?>");
		this.priceType = priceSource;
	}
}
