/*
 * Plain holders passed between the view model and the calculators: a what-if, series of points,
 * and summed metrics. They carry no logic of their own.
 */
package com.lorrerel.view.main.optionMaster.risk

// The inputs and results of the option risk (PayoffCalculator, PortfolioRiskCalculator).

/** Which input of a what-if the fixed value holds: days passed (VOLATILITY_CHANGE) or volatility points (TIME_CHANGE). */
enum class ChangeType { VOLATILITY_CHANGE, TIME_CHANGE }

/**
 * A what-if: [changeType] says which of days passed and volatility change (in points) is the
 * [fixedValue]; the other is the [changeValue].
 */
class OptionsInfo(val changeType: ChangeType, val fixedValue: Double, val changeValue: Double)

/** One point of a series: the value [y] at the underlying's price [x]. */
class SeriesPoint(val x: Double, val y: Double)

/** A payoff or greek curve over the underlying's price; [baseValue] is its value at price 0. */
class Series {
    val points: MutableList<SeriesPoint> = ArrayList()
    var baseValue: Double? = null
}

/** What a list of paper positions adds up to: its values, the premium paid and its greeks. */
class PortfolioMetrics {
    /**
     * Every metric starts at zero.
     */
    var value = 0.0
    var cost = 0.0
    var premium = 0.0
    var delta = 0.0
    var gamma = 0.0
    var vega = 0.0
    var theta = 0.0
    var rho = 0.0
    var chartValue = 0.0
}
