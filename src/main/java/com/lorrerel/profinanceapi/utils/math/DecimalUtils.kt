package com.lorrerel.profinanceapi.utils.math

import kotlin.math.abs

/** Decimal helpers for prices and sizes. */
object DecimalUtils {
    private const val EPSILON = 1e-10

    /** True for values within 1e-10 of zero, so rounding noise counts as zero. */
    @JvmStatic
    fun isZero(value: Double): Boolean = abs(value) < EPSILON
}
