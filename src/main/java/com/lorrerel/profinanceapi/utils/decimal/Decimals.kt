/*
 * Parses typed or received text, and doubles, into BigDecimal, returning null instead of throwing.
 */
@file:JvmName("Decimals")

package com.lorrerel.profinanceapi.utils.decimal

import java.math.BigDecimal

/** The decimal of a number as the user typed or the server sent it; null when it is none. */
fun String?.toBigDecimalOrNull(): BigDecimal? = this?.trim()?.replace(',', '.').let { text ->
    try {
        // " 1,5 " reads as 1.5; "1,234.5" becomes "1.234.5" and, like any other text that
        // BigDecimal rejects, gives null.
        if (text == null) null else BigDecimal(text)
    } catch (e: NumberFormatException) {
        null
    }
}

/** The decimal of a double as Double.toString writes it; null for NaN and infinities. */
fun Double.toBigDecimalOrNull(): BigDecimal? = if (isFinite()) BigDecimal.valueOf(this) else null
