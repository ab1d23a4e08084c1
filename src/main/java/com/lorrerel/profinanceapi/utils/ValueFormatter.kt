/*
 * Joins a value and its unit into one display string, according to the chosen style.
 */
package com.lorrerel.profinanceapi.utils

import com.lorrerel.profinanceapi.enums.FormatStyle

/** A formatted value with its unit (a currency or an asset). */
object ValueFormatter {
    /** SIMPLE: "value unit"; a blank unit gives the value alone. */
    @JvmStatic
    fun format(value: String, unit: String, style: FormatStyle): String = when (style) {
        // As an expression this when must be exhaustive, so a new FormatStyle constant won't
        // compile until it gets a branch here.
        FormatStyle.SIMPLE -> if (unit.isBlank()) value else "$value $unit"
    }
}
