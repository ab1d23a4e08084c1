package com.lorrerel.profinanceapi.protocol.messaging

import com.google.gson.annotations.SerializedName
import com.lorrerel.profinanceapi.protocol.account.AccountRecord

/** The session the server opened for a login (code 56): its id, the login and its account. */
class SessionInfo(
    val sessionId: String? = null,
    val login: String? = null,
    @SerializedName("demo") val isDemo: Boolean = false,
    val account: AccountRecord? = null,
    val accountHolder: AccountHolder? = null,
)

/** The person or firm that holds the session's accounts, with the account it acts for. */
class AccountHolder(
    val name: String? = null,
    val account: AccountRecord? = null,
)
