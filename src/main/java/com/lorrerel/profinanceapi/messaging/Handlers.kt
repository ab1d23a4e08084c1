/*
 * Builds every code handler once, for one session, and exposes each as a property the dispatcher
 * calls by field. The code handlers all share the session passed in; the password and plan
 * handlers take no session.
 */
package com.lorrerel.profinanceapi.messaging

import com.lorrerel.profinanceapi.account.PasswordManager
import com.lorrerel.profinanceapi.account.PlanCache
import com.lorrerel.profinanceapi.app.session.Session
import com.lorrerel.profinanceapi.app.session.SessionCache
import com.lorrerel.profinanceapi.messaging.handlers.*

/** The handlers MessageListener hands the server's messages to, by code (see there). */
class Handlers internal constructor(private val session: Session) {
    /** Codes 64, 442, 439: password answers, the one-time-password step, trade unlock. */
    val authHandler = PasswordManager()
    /** Codes 409, 413, 415, 477, 513: the fee plans. */
    val planHandler = PlanCache()
    // Read through to the session on each access rather than captured, so it gives the session's
    // current cache.
    val cache: SessionCache
        get() = session.cache

    // Each is made eagerly here, so all exist from the first message on, whether or not its code
    // ever arrives.
    val code1Handler = Code1Handler(session)
    val code2Handler = Code2Handler(session)
    val code13Handler = Code13Handler(session)
    val code14Handler = Code14Handler(session)
    val code17Handler = Code17Handler(session)
    val code27Handler = Code27Handler(session)
    val code51Handler = Code51Handler(session)
    val code52Handler = Code52Handler(session)
    val code68Handler = Code68Handler(session)
    val code84Handler = Code84Handler(session)
    val code85Handler = Code85Handler(session)
    val code87Handler = Code87Handler(session)
    val code95Handler = Code95Handler(session)
    val code102Handler = Code102Handler(session)
    val code105Handler = Code105Handler(session)
    val code123Handler = Code123Handler(session)
    val code125Handler = Code125Handler(session)
    val code417Handler = Code417Handler(session)
    val code454Handler = Code454Handler(session)
    val code463Handler = Code463Handler(session)
    val code483Handler = Code483Handler(session)
    // Holds the app's own callbacks for code 483, apart from code483Handler, which only stores the
    // message.
    val code483Listener = Code483Listener()
    val code490Handler = Code490Handler(session)
    val code492Handler = Code492Handler(session)
    val code496Handler = Code496Handler(session)
    val code508Handler = Code508Handler(session)
    val code511Handler = Code511Handler(session)
}
