/*
 * Computes the Black–Scholes value and sensitivities of a European option without dividends, from
 * spot, strike, time left, volatility and rate. Each public function works on its own: it turns
 * days into years, answers with the expiry value when no time or volatility is left, and otherwise
 * builds d1 and d2 and reads them through the standard normal's density and cumulative
 * probability. optionPrice accepts fractional elapsed days; the greeks take whole days through
 * years.
 */
package com.lorrerel.profinanceapi.utils

import org.apache.commons.math3.distribution.NormalDistribution
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Black–Scholes prices and greeks of a European option. Time runs in days of a 365-day year: an
 * option with [days] to expiry, [elapsed] of them gone, has (days - elapsed) / 365 years left.
 * Volatility [sigma] and rate [rate] are yearly fractions (0.25, 0.05). Vega and rho are per
 * percentage point, theta per day. At or past expiry (or without volatility) an option is worth
 * its intrinsic value and only delta is left.
 */
object OptionGreeks {
    private const val DAYS_PER_YEAR = 365.0
    /**
     * Standard normal with mean 0 and deviation 1, used only for density and cumulative
     * probability, never sampled.
     */
    private val normal = NormalDistribution(null, 0.0, 1.0)

    fun optionPrice(isCall: Boolean, elapsed: Double, price: Double, strike: Double, days: Int, sigma: Double, rate: Double): Double {
        val t = (days - elapsed) / DAYS_PER_YEAR
        if (t <= 0 || sigma <= 0) {
            // max(t, 0) makes the discount factor 1 past expiry, so the value is plain intrinsic;
            // with time left but no volatility it is the payoff against the discounted strike,
            // e.g. a call with spot 100, strike 95, rate 0.05 and one year gives 100 − 90.37 =
            // 9.63.
            val discounted = strike * exp(-rate * max(t, 0.0))
            return if (isCall) max(price - discounted, 0.0) else max(discounted - price, 0.0)
        }
        val d1 = d1(sigma, t, price, strike, rate)
        val d2 = d1 - sigma * sqrt(t)
        val discounted = strike * exp(-rate * t)
        // Spot 100, strike 100, sigma 0.2, rate 0.05, one year: d1 is 0.35 and d2 0.15, so the
        // call is 100·0.6368 − 95.12·0.5596 ≈ 10.45; the put uses N(−x) = 1 − N(x) and comes to
        // about 5.57.
        return if (isCall) price * n(d1) - discounted * n(d2) else discounted * n(-d2) - price * n(-d1)
    }

    fun delta(sigma: Double, days: Int, elapsed: Int, price: Double, strike: Double, rate: Double, isCall: Boolean): Double {
        val t = years(days, elapsed)
        if (t <= 0 || sigma <= 0) {
            // At expiry a call's delta is 1 in the money and 0 otherwise, a put's −1 or 0; exactly
            // at the strike both are 0.
            return if (isCall) (if (price > strike) 1.0 else 0.0) else (if (price < strike) -1.0 else 0.0)
        }
        val nd1 = n(d1(sigma, t, price, strike, rate))
        // A put's delta is the call's minus one, by put-call parity.
        return if (isCall) nd1 else nd1 - 1
    }

    fun gamma(sigma: Double, days: Int, elapsed: Int, price: Double, strike: Double, rate: Double): Double {
        val t = years(days, elapsed)
        if (t <= 0 || sigma <= 0) return 0.0
        // Gamma and vega are the same for calls and puts, so neither takes isCall.
        return normal.density(d1(sigma, t, price, strike, rate)) / (price * sigma * sqrt(t))
    }

    fun vega(sigma: Double, days: Int, elapsed: Int, price: Double, strike: Double, rate: Double): Double {
        val t = years(days, elapsed)
        if (t <= 0 || sigma <= 0) return 0.0
        return price * normal.density(d1(sigma, t, price, strike, rate)) * sqrt(t) / 100
    }

    fun theta(sigma: Double, days: Int, elapsed: Int, price: Double, strike: Double, rate: Double, isCall: Boolean): Double {
        val t = years(days, elapsed)
        if (t <= 0 || sigma <= 0) return 0.0
        val d1 = d1(sigma, t, price, strike, rate)
        val d2 = d1 - sigma * sqrt(t)
        // decay is the volatility part of theta; carry is the interest on the discounted strike,
        // subtracted for calls and added for puts.
        val decay = -price * normal.density(d1) * sigma / (2 * sqrt(t))
        val carry = rate * strike * exp(-rate * t)
        return (if (isCall) decay - carry * n(d2) else decay + carry * n(-d2)) / DAYS_PER_YEAR
    }

    fun rho(sigma: Double, days: Int, elapsed: Int, price: Double, strike: Double, rate: Double, isCall: Boolean): Double {
        val t = years(days, elapsed)
        if (t <= 0 || sigma <= 0) return 0.0
        val d2 = d1(sigma, t, price, strike, rate) - sigma * sqrt(t)
        val discounted = strike * t * exp(-rate * t)
        return (if (isCall) discounted * n(d2) else -discounted * n(-d2)) / 100
    }

    private fun years(days: Int, elapsed: Int) = (days - elapsed) / DAYS_PER_YEAR

    /**
     * Needs a positive price and strike for the logarithm; every caller reaches it only with t > 0
     * and sigma > 0, so the divisor is positive.
     */
    private fun d1(sigma: Double, t: Double, price: Double, strike: Double, rate: Double) =
        (ln(price / strike) + (rate + sigma * sigma / 2) * t) / (sigma * sqrt(t))

    private fun n(x: Double) = normal.cumulativeProbability(x)
}
