/*
 * Turns an indicator's settings and a list of bars into parallel arrays of doubles. outputs picks
 * the routine by the model's class, and each routine fills NaN-initialised arrays as long as the
 * bar list, working from the oldest bar. The windowed helpers sma, highest and lowest are reused
 * by the bands, the ATR and Ichimoku. Nothing is cached or shared between calls.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators.calculation

import com.lorrerel.utils.settings.PriceSource
import com.lorrerel.view.main.chart.proChart.renderers.bands.BollingerBands
import com.lorrerel.view.main.chart.proChart.renderers.bands.BollingerBandsFilled
import com.lorrerel.view.main.chart.proChart.renderers.bands.PriceChannel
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
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.sqrt

/**
 * The outputs of an indicator over a series of bars, oldest first: one array per output index the
 * indicator's series, bands and markers name, NaN where a value is not defined (yet).
 *
 * - Averages (output 0): simple; exponential (2/(n+1), from the simple average of the first n);
 *   linear weighted (weights 1..n, the newest n); smoothed ((previous·(n−1) + price)/n, from the
 *   simple average of the first n); modified (previous + (price − previous)/n, from the first price).
 * - Bollinger: the average ± deviation × the population standard deviation over the period
 *   (outputs upper 0, middle 1, lower 2; the filled kind upper 0, lower 1, middle 2).
 * - Price channel: the highest high 0 and the lowest low 1 of the period.
 * - Pivot points (markers R1, R2, R3, S1, S2, S3, P): the classic levels from the high, low and close
 *   of the bars' previous calendar day (exchange time), or of the previous bar for daily and longer bars.
 * - ADX (Wilder): true range 0, +DM 1, −DM 2, their sums smoothed over the period 3, 4, 5, +DI 6, −DI 7,
 *   and the ADX 8 (the average of DX over the period, then smoothed).
 * - Ichimoku: conversion 0, base 1, leading spans A 2 and B 3, lagging span (the close) 4.
 * - Parabolic SAR: the trend 0 (1 rising, −1 falling) and the SAR 1.
 * - ATR: true range 0 and its simple average 1. Standard deviation: output 0.
 */
object IndicatorCalculation {

    @JvmStatic
    fun outputs(indicator: Indicator, points: List<DataPoint>): Array<DoubleArray> {
        // The period is read once for all types, though only the period-based routines use it;
        // each of those needs a period of at least 1, which the sheet's count row enforces for
        // edits.
        val n = indicator.period
        return when (indicator) {
            is SimpleMovingAverage -> arrayOf(sma(source(points, indicator.priceType), n))
            is ExponentialMovingAverage -> arrayOf(ema(source(points, indicator.priceType), n))
            is LinearWeightedMovingAverage -> arrayOf(lwma(source(points, indicator.priceType), n))
            is SmoothedMovingAverage -> arrayOf(smma(source(points, indicator.priceType), n))
            is ModifiedMovingAverage -> arrayOf(mma(source(points, indicator.priceType), n))
            is BollingerBands -> bollinger(source(points, indicator.priceType), n, indicator.deviation).let { arrayOf(it[0], it[1], it[2]) }
            is BollingerBandsFilled -> bollinger(source(points, indicator.priceType), n, indicator.deviation).let { arrayOf(it[0], it[2], it[1]) }
            is PriceChannel -> arrayOf(highest(points, n), lowest(points, n))
            is PivotPointsIndicator -> pivots(points)
            is AdxIndicator -> adx(points, n)
            is IchimokuIndicator -> ichimoku(points, indicator.tenkanPeriod, indicator.kijunPeriod, indicator.senkouSpanBPeriod)
            is ParabolicSarIndicator -> sar(points, indicator.stepPeriod, indicator.maxStepPeriod)
            is AtrIndicator -> DoubleArray(points.size) { trueRange(points, it) }.let { arrayOf(it, sma(it, n)) }
            is StandardDeviationIndicator -> arrayOf(standardDeviation(source(points, indicator.priceType), n))
            else -> emptyArray()
        }
    }

    private fun source(points: List<DataPoint>, source: PriceSource?): DoubleArray = DoubleArray(points.size) {
        when (source ?: PriceSource.close) {
            PriceSource.close -> points[it].close
        }
    }

    private fun undefined(size: Int) = DoubleArray(size) { Double.NaN }

    /**
     * A period of n leaves the first n − 1 bars NaN: x = 1, 2, 3, 4 with n = 3 gives NaN, NaN, 2,
     * 3, and with n above the bar count every value stays NaN.
     */
    private fun sma(x: DoubleArray, n: Int): DoubleArray = undefined(x.size).also { out ->
        for (i in n - 1 until x.size) out[i] = (i - n + 1..i).sumOf { x[it] } / n
    }

    /**
     * Seeded with the simple average at n − 1, then smoothed from bar n: with n = 3, alpha is 0.5,
     * so x = 1, 2, 3, 4 gives 2 and then 0.5·4 + 0.5·2 = 3.
     */
    private fun ema(x: DoubleArray, n: Int): DoubleArray = sma(x, n).also { out ->
        val alpha = 2.0 / (n + 1)
        for (i in n until x.size) out[i] = alpha * x[i] + (1 - alpha) * out[i - 1]
    }

    /**
     * The newest bar weighs n and the oldest weighs 1, over a total of n(n+1)/2: x = 1, 2, 3 with
     * n = 3 gives (9 + 4 + 1)/6 ≈ 2.33.
     */
    private fun lwma(x: DoubleArray, n: Int): DoubleArray = undefined(x.size).also { out ->
        for (i in n - 1 until x.size) out[i] = (0 until n).sumOf { (n - it) * x[i - it] } / (n * (n + 1) / 2.0)
    }

    /**
     * Uses the same seed as ema: x = 1, 2, 3, 4 with n = 3 gives 2 and then (2·2 + 4)/3 ≈ 2.67.
     */
    private fun smma(x: DoubleArray, n: Int): DoubleArray = sma(x, n).also { out ->
        for (i in n until x.size) out[i] = (out[i - 1] * (n - 1) + x[i]) / n
    }

    /**
     * Defined from the first bar: x = 1, 2, 3 with n = 2 gives 1, 1.5 and 2.25.
     */
    private fun mma(x: DoubleArray, n: Int): DoubleArray = undefined(x.size).also { out ->
        for (i in x.indices) out[i] = if (i == 0) x[0] else out[i - 1] + (x[i] - out[i - 1]) / n
    }

    /**
     * Divides by n, not by n − 1: x = 1, 2, 3 with n = 3 has a mean of 2 and a deviation of √(2/3)
     * ≈ 0.82.
     */
    private fun standardDeviation(x: DoubleArray, n: Int): DoubleArray {
        val mean = sma(x, n)
        return undefined(x.size).also { out ->
            for (i in n - 1 until x.size) out[i] = sqrt((i - n + 1..i).sumOf { (x[it] - mean[i]) * (x[it] - mean[i]) } / n)
        }
    }

    /** Upper, middle and lower band. */
    private fun bollinger(x: DoubleArray, n: Int, deviation: Int): Array<DoubleArray> {
        // With a mean of 2, a deviation of 0.82 and a multiplier of 2, the bands sit at 3.63 and
        // 0.37; where either input is NaN, all three bands are NaN.
        val middle = sma(x, n)
        val sd = standardDeviation(x, n)
        return arrayOf(DoubleArray(x.size) { middle[it] + deviation * sd[it] }, middle, DoubleArray(x.size) { middle[it] - deviation * sd[it] })
    }

    private fun highest(points: List<DataPoint>, n: Int): DoubleArray = undefined(points.size).also { out ->
        for (i in n - 1 until points.size) out[i] = (i - n + 1..i).maxOf { points[it].high }
    }

    private fun lowest(points: List<DataPoint>, n: Int): DoubleArray = undefined(points.size).also { out ->
        for (i in n - 1 until points.size) out[i] = (i - n + 1..i).minOf { points[it].low }
    }

    /** The bar's range, widened to the close before it (the first bar: its range). */
    private fun trueRange(points: List<DataPoint>, i: Int): Double {
        val bar = points[i]
        // Example: high 12 and low 10 after a close of 8 gives max(2, 4, 2) = 4, because the
        // distance from the previous close widens the range.
        return if (i == 0) bar.high - bar.low
        else max(bar.high - bar.low, max(abs(bar.high - points[i - 1].close), abs(bar.low - points[i - 1].close)))
    }

    private fun pivots(points: List<DataPoint>): Array<DoubleArray> {
        // Seven level rows: bars of the first period have no finished period to take levels from,
        // so they stay NaN.
        val out = Array(7) { undefined(points.size) }
        var high = Double.NaN
        var low = Double.NaN
        var close = Double.NaN
        var levels: DoubleArray? = null
        // startsPeriod also fires on any gap of 24 hours or more, so with daily bars every bar
        // starts a period and the levels come from the bar before.
        for (i in points.indices) {
            val bar = points[i]
            // The check runs before this bar is folded in, so the levels come from the period just
            // finished. close is not reset, so it is that period's last close. H 110, L 90 and C
            // 100 give P 100, R1 110, R2 120, R3 130, S1 90, S2 80 and S3 70.
            if (i > 0 && startsPeriod(points[i - 1], bar)) {
                val p = (high + low + close) / 3
                levels = doubleArrayOf(2 * p - low, p + (high - low), high + 2 * (p - low), 2 * p - high, p - (high - low), low - 2 * (high - p), p)
                high = Double.NaN
                low = Double.NaN
            }
            levels?.forEachIndexed { level, value -> out[level][i] = value }
            high = if (high.isNaN()) bar.high else max(high, bar.high)
            low = if (low.isNaN()) bar.low else minOf(low, bar.low)
            close = bar.close
        }
        return out
    }

    /** The bar starts another calendar day than the one before it, or both are daily or longer. */
    private fun startsPeriod(previous: DataPoint, bar: DataPoint): Boolean =
        bar.date.time - previous.date.time >= 86_400_000L ||
            bar.calendar.get(Calendar.DAY_OF_YEAR) != previous.calendar.get(Calendar.DAY_OF_YEAR) ||
            bar.calendar.get(Calendar.YEAR) != previous.calendar.get(Calendar.YEAR)

    private fun adx(points: List<DataPoint>, n: Int): Array<DoubleArray> {
        val size = points.size
        val out = Array(9) { undefined(size) }
        val dx = undefined(size)
        for (i in 1 until size) {
            val up = points[i].high - points[i - 1].high
            val down = points[i - 1].low - points[i].low
            out[0][i] = trueRange(points, i)
            // Only the larger move counts, and only when it is positive: up 3 and down 1 give +DM
            // 3 and −DM 0, and equal moves give 0 to both.
            out[1][i] = if (up > down && up > 0) up else 0.0
            out[2][i] = if (down > up && down > 0) down else 0.0
            for (k in 0..2) {
                // The sums start at bar n as the plain total of bars 1 to n, then follow Wilder's
                // rule: previous − previous/n + current.
                out[3 + k][i] = when {
                    i < n -> Double.NaN
                    i == n -> (1..n).sumOf { out[k][it] }
                    else -> out[3 + k][i - 1] - out[3 + k][i - 1] / n + out[k][i]
                }
            }
            if (i >= n) {
                out[6][i] = 100 * out[4][i] / out[3][i]
                out[7][i] = 100 * out[5][i] / out[3][i]
                val sum = out[6][i] + out[7][i]
                dx[i] = if (sum == 0.0) 0.0 else 100 * abs(out[6][i] - out[7][i]) / sum
            }
            // The ADX starts at bar 2n − 1 as the mean of the n DX values from bar n, then
            // smooths: with n = 14, the sums and the DI start at bar 14 and the ADX at bar 27.
            out[8][i] = when {
                i < 2 * n - 1 -> Double.NaN
                i == 2 * n - 1 -> (n..i).sumOf { dx[it] } / n
                else -> (out[8][i - 1] * (n - 1) + dx[i]) / n
            }
        }
        return out
    }

    private fun ichimoku(points: List<DataPoint>, tenkan: Int, kijun: Int, spanB: Int): Array<DoubleArray> {
        // The midpoint of the highest high and the lowest low over n bars, NaN until n bars exist.
        fun middle(n: Int) = highest(points, n).let { high -> val low = lowest(points, n); DoubleArray(points.size) { (high[it] + low[it]) / 2 } }
        val conversion = middle(tenkan)
        val base = middle(kijun)
        // No span is shifted here; each series' offset moves it when it is drawn. Span A is NaN
        // until both the conversion line and the base line are defined.
        return arrayOf(conversion, base, DoubleArray(points.size) { (conversion[it] + base[it]) / 2 }, middle(spanB), DoubleArray(points.size) { points[it].close })
    }

    private fun sar(points: List<DataPoint>, step: Double, maxStep: Double): Array<DoubleArray> {
        val trend = undefined(points.size)
        val out = undefined(points.size)
        // With fewer than two bars there is no trend to start from, so both rows stay NaN;
        // otherwise bar 1 seeds the state and bar 0 stays NaN.
        if (points.size < 2) return arrayOf(trend, out)
        var rising = points[1].close >= points[0].close
        var sar = if (rising) points[0].low else points[0].high
        var extreme = if (rising) points[1].high else points[1].low
        var factor = step
        trend[1] = if (rising) 1.0 else -1.0
        out[1] = sar
        for (i in 2 until points.size) {
            val bar = points[i]
            // The SAR moves by the factor times its gap to the extreme: a rising trend with SAR
            // 100, extreme 110 and factor 0.02 gives 100.2. It is then capped at the lower of the
            // two previous lows, or raised to the higher of the two previous highs when the trend
            // is falling.
            sar += factor * (extreme - sar)
            sar = if (rising) minOf(sar, points[i - 1].low, points[i - 2].low) else maxOf(sar, points[i - 1].high, points[i - 2].high)
            // A bar crossing the SAR flips the trend: the SAR jumps to the old extreme, this bar's
            // high or low becomes the new extreme, and the factor restarts at step.
            if (if (rising) bar.low < sar else bar.high > sar) {
                rising = !rising
                sar = extreme
                extreme = if (rising) bar.high else bar.low
                factor = step
            } else if (if (rising) bar.high > extreme else bar.low < extreme) {
                extreme = if (rising) bar.high else bar.low
                // A new extreme raises the factor by step, up to maxStep: steps of 0.02 reach a
                // 0.2 cap after nine new extremes.
                factor = minOf(factor + step, maxStep)
            }
            trend[i] = if (rising) 1.0 else -1.0
            out[i] = sar
        }
        return arrayOf(trend, out)
    }
}
