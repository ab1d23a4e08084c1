/*
 * Formats doubles for display with the grouping and separators of the app's configured locale.
 */
package com.lorrerel.profinanceapi.utils

import com.lorrerel.profinanceapi.ApiAccess
import java.text.NumberFormat

/** Numbers for display, in the app's locale. */
object NumberFormatter {
    /** [value] with between [minDigits] and [maxDigits] fraction digits, grouped: 1234.5 (2, 2) gives "1,234.50". */
    @JvmStatic
    fun formatDecimal(value: Double, minDigits: Int, maxDigits: Int): String =
        NumberFormat.getNumberInstance(ApiAccess.AppContext.settings.locale).apply {
            minimumFractionDigits = minDigits
            // Set after the minimum: when minDigits exceeds maxDigits, the formatter lowers the
            // minimum to match, so (3, 1) gives one fraction digit.
            maximumFractionDigits = maxDigits
        }.format(value)
}
