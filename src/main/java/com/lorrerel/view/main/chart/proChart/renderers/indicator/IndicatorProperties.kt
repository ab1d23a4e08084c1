/*
 * Builds the property-sheet rows for an indicator as DrawingProperty objects whose getters and
 * setters are closures over the live indicator. Reading a row therefore shows the current setting,
 * and editing it writes straight back to the model. The four row types at the top only hold data.
 * The private helpers look up resource strings and wrap numeric fields in text rows that drop
 * input they cannot parse or that is not above zero. indicatorProperties is the only entry point,
 * and it fixes the order of the rows on the sheet.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicator

import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.settings.PriceSource
import com.lorrerel.utils.settings.Separator
import com.lorrerel.view.main.chart.proChart.renderers.bands.BollingerBands
import com.lorrerel.view.main.chart.proChart.renderers.indicators.calculation.movingaverage.MovingAverageType
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend.IchimokuIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend.ParabolicSarIndicator
import com.lorrerel.view.main.chart.proChart.renderers.movingaverages.MovingAverage
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingProperty

/** The property sheet's heading: the indicator's name. */
class TitleProperty(val title: String) : DrawingProperty()

/** A number typed in: [value] is shown, [onChanged] takes each new text (and ignores what is no number for it). */
class TextProperty(val title: String, val value: () -> String, val onChanged: (String) -> Unit) : DrawingProperty()

/** One of [values] (shown by [names]) picked from a list. */
class EnumProperty<T>(val title: String, val values: List<T>, val names: (T) -> String, val value: () -> T, val onChanged: (T) -> Unit) :
    DrawingProperty()

/** A time of day (minutes since midnight) typed as HH:mm. */
class TimeProperty(val title: String, val value: () -> Int, val onChanged: (Int) -> Unit) : DrawingProperty()

private fun text(id: Int) = StringResources.instance.getString(id)

/**
 * Accepts only whole numbers above zero: "14" sets 14, while "0", "-3", "2.5" and "abc" leave the
 * setting as it was.
 */
private fun count(title: Int, value: () -> Int, set: (Int) -> Unit) =
    TextProperty(text(title), { value().toString() }) { typed -> typed.toIntOrNull()?.takeIf { it > 0 }?.let(set) }

/**
 * The decimal twin of count: "0.02" sets 0.02, while "0" or "x" is ignored; the value is shown
 * through Double.toString, so 0.1 reads as "0.1".
 */
private fun step(title: Int, value: () -> Double, set: (Double) -> Unit) =
    TextProperty(text(title), { value().toString() }) { typed -> typed.toDoubleOrNull()?.takeIf { it > 0 }?.let(set) }

/**
 * The rows of an indicator's property sheet: its name, the numbers and choices of its calculation,
 * then the look of its lines, fills and levels. Each row edits [indicator] in place.
 */
fun indicatorProperties(indicator: Indicator): List<DrawingProperty> {
    // The title comes first, then the period when the model allows editing it, then the rows for
    // the indicator's own type.
    val rows = mutableListOf<DrawingProperty>(TitleProperty(text(indicator.type.nameResID)))
    if (indicator.isPeriodEditable) rows += count(R.string.indicator_period, { indicator.period }) { indicator.period = it }
    // Types not listed here add no rows of their own; the is-checks are tried from top to bottom,
    // so a model that matches two of them gets the first.
    when (indicator) {
        is BollingerBands -> {
            rows += count(R.string.indicator_deviation, { indicator.deviation }) { indicator.deviation = it }
            rows += EnumProperty(text(R.string.indicator_average), MovingAverageType.values().toList(),
                { it.name }, { indicator.movingAverageType }) { indicator.movingAverageType = it }
            rows += EnumProperty(text(R.string.indicator_price), PriceSource.values().toList(),
                { it.name }, { indicator.priceType }) { indicator.priceType = it }
        }
        is MovingAverage -> rows += EnumProperty(text(R.string.indicator_price), PriceSource.values().toList(),
            { it.name }, { indicator.priceType }) { indicator.priceType = it }
        is IchimokuIndicator -> {
            rows += count(R.string.indicator_tenkan, { indicator.tenkanPeriod }) { indicator.tenkanPeriod = it }
            rows += count(R.string.indicator_kijun, { indicator.kijunPeriod }) { indicator.kijunPeriod = it }
            rows += count(R.string.indicator_senkou, { indicator.senkouSpanBPeriod }) { indicator.senkouSpanBPeriod = it }
        }
        is ParabolicSarIndicator -> {
            rows += step(R.string.indicator_step, { indicator.stepPeriod }) { indicator.stepPeriod = it }
            rows += step(R.string.indicator_max_step, { indicator.maxStepPeriod }) { indicator.maxStepPeriod = it }
        }
    }
    // The style rows follow the separator: the line style of each series, then for each filled
    // pair its two edge styles and its first fill, then the style of each marker.
    rows += Separator.Center()
    indicator.series.forEach { rows += it.style }
    indicator.filledSeries.forEach { rows += listOf(it.firstStyle, it.secondStyle, it.firstFill) }
    indicator.markers.forEach { rows += it.style }
    rows += Separator.Padding()
    return rows
}
