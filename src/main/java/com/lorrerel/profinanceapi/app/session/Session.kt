package com.lorrerel.profinanceapi.app.session

import com.lorrerel.profinanceapi.account.AccountManager
import java.util.TimeZone

/**
 * The signed-in session with the trading server: its accounts and instruments. Times of day on the
 * server (day starts, report periods) are counted in its time zone.
 */
class Session {
    val accountManager = AccountManager()
    val instrumentCache = InstrumentCache()
    var timeZone: TimeZone = TimeZone.getTimeZone("UTC")
}
