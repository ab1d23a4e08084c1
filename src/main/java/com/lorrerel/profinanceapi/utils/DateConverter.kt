/*
 * Parses server date text strictly into an instant, in the session's time zone as it is at the
 * moment of the call.
 */
package com.lorrerel.profinanceapi.utils

import com.lorrerel.profinanceapi.ApiAccess
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates the server writes as text. */
object DateConverter {
    /**
     * [text] read with the SimpleDateFormat [pattern] (e.g. "dd.MM.yyyy") as a time in the server's
     * time zone; null when it doesn't match.
     */
    @JvmStatic
    fun convertStringToJavaDate(text: String, pattern: String): Date? = try {
        // A new formatter on every call, because SimpleDateFormat keeps parse state and must not
        // be shared between threads; Locale.US keeps month names and digits independent of the
        // device.
        SimpleDateFormat(pattern, Locale.US).apply {
            timeZone = ApiAccess.session.timeZone
            // Strict parsing: day 31 of February gives null instead of rolling over into March.
            isLenient = false
        }.parse(text)
    } catch (e: ParseException) {
        null
    }
}
