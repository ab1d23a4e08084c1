/*
 * Pairs an indicator's settings with its type and its computed outputs. The renderer reads the
 * type to choose a window and calls calculate on the chart's bars, which hands the work to
 * IndicatorCalculation. The companion maps each ChartIndicator to its settings class and builds
 * default settings from that class by reflection.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicator.render

import com.lorrerel.view.main.chart.proChart.renderers.bands.BollingerBands
import com.lorrerel.view.main.chart.proChart.renderers.bands.BollingerBandsFilled
import com.lorrerel.view.main.chart.proChart.renderers.bands.PriceChannel
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.calculation.IndicatorCalculation
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.pivot.PivotPointsIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend.AdxIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend.IchimokuIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend.ParabolicSarIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.volatility.AtrIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.volatility.StandardDeviationIndicator
import com.lorrerel.view.main.chart.proChart.renderers.movingaverages.ExponentialMovingAverage
import com.lorrerel.view.main.chart.proChart.renderers.movingaverages.LinearWeightedMovingAverage
import com.lorrerel.view.main.chart.proChart.renderers.movingaverages.ModifiedMovingAverage
import com.lorrerel.view.main.chart.proChart.renderers.movingaverages.SimpleMovingAverage
import com.lorrerel.view.main.chart.proChart.renderers.movingaverages.SmoothedMovingAverage
import com.lorrerel.view.main.chart.proChart.series.DataPoint

/** An indicator on the chart: its settings ([model]) and the outputs they give over the chart's bars. */
class IndicatorController(val model: Indicator) {
    /** The indicator's type. */
    val indicator: ChartIndicator
        get() = model.type

    /** ADX, ATR and the standard deviation get a window of their own; the others draw over the prices. */
    val hasOwnWindow: Boolean
        get() = indicator == ChartIndicator.ADX || indicator == ChartIndicator.ATR || indicator == ChartIndicator.SD

    /**
     * Recomputes from scratch on every call and keeps nothing. The result has one array per output
     * index, each as long as points. An empty bar list yields zero-length arrays, so updateBounds
     * then finds no value and returns false.
     */
    fun calculate(points: List<DataPoint>): Array<DoubleArray> = IndicatorCalculation.outputs(model, points)

    companion object {
        /** The settings of each indicator type (the pivot points are TRADING_CENTRAL's). */
        @JvmStatic
        fun modelClass(type: ChartIndicator): Class<out Indicator> = when (type) {
            // The when covers every ChartIndicator constant and has no else branch, so adding a
            // constant stops the build until it gets a settings class here.
            ChartIndicator.BB -> BollingerBands::class.java
            ChartIndicator.BBF -> BollingerBandsFilled::class.java
            ChartIndicator.CHANNEL -> PriceChannel::class.java
            ChartIndicator.SMA -> SimpleMovingAverage::class.java
            ChartIndicator.EMA -> ExponentialMovingAverage::class.java
            ChartIndicator.LWMA -> LinearWeightedMovingAverage::class.java
            ChartIndicator.MMA -> ModifiedMovingAverage::class.java
            ChartIndicator.SMMA -> SmoothedMovingAverage::class.java
            ChartIndicator.TRADING_CENTRAL -> PivotPointsIndicator::class.java
            ChartIndicator.ADX -> AdxIndicator::class.java
            ChartIndicator.ICH -> IchimokuIndicator::class.java
            ChartIndicator.SAR -> ParabolicSarIndicator::class.java
            ChartIndicator.ATR -> AtrIndicator::class.java
            ChartIndicator.SD -> StandardDeviationIndicator::class.java
        }

        /** New settings of the type, with its defaults. */
        @JvmStatic
        fun create(type: ChartIndicator): Indicator = modelClass(type).getDeclaredConstructor().newInstance()
    }
}
