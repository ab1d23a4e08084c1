package com.lorrerel.profinanceapi.network.messages

import com.google.gson.annotations.SerializedName
import com.lorrerel.profinanceapi.enums.StatusCode
import com.lorrerel.profinanceapi.protocol.account.AccountRecord
import com.lorrerel.profinanceapi.protocol.data.InstrumentRecord
import com.lorrerel.profinanceapi.protocol.data.RouteRecord
import com.lorrerel.profinanceapi.protocol.data.ServerConfigRecord
import com.lorrerel.profinanceapi.protocol.messaging.SessionInfo

// The messages of the connection and the login data, read field by field.

/** Code 56: the answer to a login: accepted with the session, or refused with the reason. */
class Code56Message(
    val status: StatusCode = StatusCode.STATUS_FAILED,
    val reason: String? = null,
    val session: SessionInfo? = null,
) : Message(56)

/** Code 75: the server's identity and the client configuration, sent when a connection opens. */
class Code75Message(
    val serverId: Int = 0,
    val serverName: String? = null,
    val timeZone: String? = null,
    val config: ServerConfigRecord? = null,
) : Message(75)

/** Code 42: the session is ready (the login data is all sent), or the server ended it for [reason]. */
class Code42Message(
    @SerializedName("ready") val isReady: Boolean = false,
    val reason: String? = null,
) : Message(42)

/** Code 1: the user's accounts. */
class Code1Message(val accounts: List<AccountRecord> = emptyList()) : Message(1)

/** Code 91: the rules the server gives the user of an account (its user profile). */
class Code91Message(
    val accountId: Int = 0,
    val emailNotificationEnabled: Boolean = false,
    val pushNotificationEnabled: Boolean = false,
    val maxWatchlistSymbols: Int = 0,
    val newsAvailable: Boolean = false,
) : Message(91)

/** Code 14: the routes and the instruments on them. */
class Code14Message(
    val routes: List<RouteRecord> = emptyList(),
    val instruments: List<InstrumentRecord> = emptyList(),
) : Message(14)
