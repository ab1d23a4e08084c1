/*
 * Every request type extends Request and fixes its code through a constant. Its fields become the
 * JSON fields beside the code. Connection.sendRequest stamps requestId before sending, so the
 * reply can be routed back to a callback. Connection.send alone leaves requestId at 0 for requests
 * whose answers are handled as ordinary messages.
 */
package com.lorrerel.profinanceapi.protocol.messages

import com.google.gson.annotations.SerializedName

/**
 * A request to the trading server. On the wire it is one JSON object on one line, like the
 * server's messages: its [code] and its fields; [requestId] (when not 0) comes back on the reply.
 * MessageFactory builds them; passwords travel encoded (utils.security.PasswordEncoder).
 */
abstract class Request(val code: Int) {
    /**
     * Mutable because it is set after construction. Connection.sendRequest sets it from a counter
     * whose first value is 1, so 0 marks a request with no callback waiting for its reply.
     */
    var requestId: Long = 0

    /**
     * The codes of the login, password, logout, report, instrument, history and quote requests;
     * the order, option and market request codes are declared beside their own classes.
     */
    companion object {
        const val LOGIN = 1001
        const val ONE_TIME_PASSWORD = 1002
        const val PASSWORD_CHANGE = 1003
        const val ACCOUNT_PASSWORD_CHANGE = 1004
        const val PASSWORD_RECOVERY_CODE = 1005
        const val LOGOUT = 1006
        const val REPORT = 1007
        const val INSTRUMENT = 1008
        const val HISTORY = 1009
        const val QUOTES = 1010
    }
}

/** Signs in with a login and encoded password, or with a token, through a broker's [auth] key. */
class LoginRequest(
    val login: String?,
    val password: String?,
    val token: String?,
    val auth: Int,
    val clientId: String,
) : Request(LOGIN)

/** The answer to the one-time-password step (code 442). */
class OneTimePasswordRequest(val hash: String, val time: Long) : Request(ONE_TIME_PASSWORD)

/**
 * A new password for a login: with the old one (a change), or with a recovery code the server sent
 * by e-mail (a recovery).
 */
class PasswordChangeRequest(
    val clientId: String,
    val login: String?,
    val accountId: Int?,
    val oldPassword: String?,
    val newPassword: String,
    val verificationPassword: String?,
    val recoveryCode: String?,
    val serverId: Int?,
) : Request(PASSWORD_CHANGE)

/** A new trading password for one account. */
class AccountPasswordChangeRequest(
    val accountId: Int?,
    val oldPassword: String,
    val newPassword: String,
) : Request(ACCOUNT_PASSWORD_CHANGE)

/** Asks the server to e-mail a password recovery code for a login. */
class PasswordRecoveryCodeRequest(
    val clientId: String,
    val login: String,
    @SerializedName("email") val eMail: String,
) : Request(PASSWORD_RECOVERY_CODE)

/** Ends the session. */
class LogoutRequest : Request(LOGOUT)

/**
 * Asks for one report (enums.ReportType: its [report] key) of one account: the rows dated from
 * [from] to [to] (epoch milliseconds). The answer is a ReportMessage.
 */
class ReportRequest(
    val report: Int,
    val accountId: Int,
    val from: Long,
    val to: Long,
) : Request(REPORT)

/**
 * Asks for the last [count] bars of [symbol] on [route], each [period] minutes long. The answer is
 * a HistoryMessage.
 */
class HistoryRequest(
    val symbol: String,
    val route: Int,
    val period: Int,
    val count: Int,
) : Request(HISTORY)

/** Starts ([subscribe]) or stops the last-price updates (QuoteMessage) of [symbol] on [route]. */
class QuoteRequest(
    val symbol: String,
    val route: Int,
    val subscribe: Boolean,
) : Request(QUOTES)
/** Asks for the instrument with [tradableId]; the server answers with code 14. */
class InstrumentRequest(val tradableId: Long) : Request(INSTRUMENT)
