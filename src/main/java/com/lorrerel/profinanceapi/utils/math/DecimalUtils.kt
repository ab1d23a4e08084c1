package com.lorrerel.profinanceapi.utils.math

import java.math.BigDecimal
import kotlin.math.abs

/** Decimal helpers for prices and sizes. */
object DecimalUtils {
    private const val EPSILON = 1e-10

    /** True for values within 1e-10 of zero, so rounding noise counts as zero. */
    @JvmStatic
    fun isZero(value: Double): Boolean = abs(value) < EPSILON

    /** The decimal of [value] as Double.toString writes it (0.01 stays 0.01); null for NaN and infinities. */
    @JvmStatic
    fun toBigDecimal(value: Double): BigDecimal? = if (value.isFinite()) BigDecimal.valueOf(value) else null
}
