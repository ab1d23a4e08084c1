/*
 * Snaps order prices onto an instrument's tick grid and maps currency codes to display symbols;
 * the two objects share no state.
 */
package com.lorrerel.profinanceapi.utils

import com.lorrerel.profinanceapi.enums.ProductType
import com.lorrerel.profinanceapi.model.trading.Instrument
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Currency
import java.util.Locale

/** Order prices as an instrument takes them. */
object PriceUtils {
    /**
     * [price] in the instrument's ticks ([roundUp]: to the tick above); [fallbackPrice] when there is
     * none or it is not positive.
     */
    @JvmStatic
    fun adjustPrice(
        price: BigDecimal?, instrument: Instrument, roundUp: Boolean, side: Int, productType: ProductType?,
        fallbackPrice: BigDecimal,
    ): BigDecimal {
        val value = price?.takeIf { it.signum() > 0 } ?: return fallbackPrice
        // The price of one tick is the divisor: with a 0.25 tick, 10.3 is 41.2 ticks, floored to
        // 41 or raised to 42 before convertTicksToPrice turns the count back into a price.
        val ticks = value.divide(instrument.convertTicksToPrice(BigDecimal.ONE), 0,
            if (roundUp) RoundingMode.CEILING else RoundingMode.FLOOR)
        return instrument.convertTicksToPrice(ticks)
    }
}

/** Currency codes to the symbols prices show. */
object CurrencySymbols {
    @JvmStatic
    fun symbolFor(code: String): String =
        try {
            // Currency throws IllegalArgumentException for codes outside ISO 4217, which then come
            // back unchanged; USD gives "$".
            Currency.getInstance(code).getSymbol(Locale.US)
        } catch (e: IllegalArgumentException) {
            code
        }
}
