package com.lorrerel.profinanceapi.utils

import com.lorrerel.profinanceapi.enums.ProductType
import com.lorrerel.profinanceapi.model.trading.Instrument
import java.math.BigDecimal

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
        val ticks = value.divide(instrument.convertTicksToPrice(BigDecimal.ONE), 0,
            if (roundUp) java.math.RoundingMode.CEILING else java.math.RoundingMode.FLOOR)
        return instrument.convertTicksToPrice(ticks)
    }
}

/** Currency codes to the symbols prices show. */
object CurrencySymbols {
    @JvmStatic
    fun symbolFor(code: String): String =
        try {
            java.util.Currency.getInstance(code).getSymbol(java.util.Locale.US)
        } catch (e: IllegalArgumentException) {
            code
        }
}
