package com.lorrerel.profinanceapi.app.session

import java.util.TimeZone

/**
 * The signed-in session with the trading server. Times of day on the server (day starts, report
 * periods) are counted in its time zone.
 */
class Session {
    var timeZone: TimeZone = TimeZone.getTimeZone("UTC")
}
