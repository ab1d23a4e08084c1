/*
 * Tests doubles for near-zero, converts them to exact decimals, and rounds order sizes to an
 * instrument's quantity step and minimum.
 */
package com.lorrerel.profinanceapi.utils.math

import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.models.enums.AmountType
import java.math.BigDecimal
import java.math.RoundingMode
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

    /**
     * An order size the instrument takes: a quantity rounded to its quantity step (down when
     * [isMax], so it never exceeds what was asked) and at least its least quantity. A cash size
     * stays as it is.
     */
    @JvmStatic
    fun normalizeSize(size: BigDecimal, symbol: Instrument, isMax: Boolean, side: Int, quantityType: AmountType): BigDecimal {
        if (quantityType == AmountType.CASH) return size
        // A step that isn't positive is replaced by one whole unit.
        val step = symbol.quantityStep.takeIf { it.signum() > 0 } ?: BigDecimal.ONE
        // With step 0.01, size 1.234 is 123 steps when isMax (DOWN) and 124 otherwise (UP), giving
        // 1.23 or 1.24.
        val steps = size.divide(step, 0, if (isMax) RoundingMode.DOWN else RoundingMode.UP)
        // The size is then raised to minQuantity, so 0.01 with a minimum of 0.05 becomes 0.05;
        // stripTrailingZeros turns 1.20 into 1.2 but 100 into 1E+2, so display it with
        // toPlainString.
        return steps.multiply(step).max(symbol.minQuantity).stripTrailingZeros()
    }
}
