package com.lorrerel.profinanceapi.network.messages

import com.google.gson.annotations.SerializedName
import com.lorrerel.profinanceapi.enums.StatusCode

/**
 * Code 442: the one-time-password step of a login. The client answers with the hash of its
 * password, [value] and [time] (utils.crypto.OtpHasher) and the same time.
 */
class OneTimeMessage(
    val value: String = "",
    val time: Long = 0,
) : Message(442)

/** Code 64: the answer to a password change or recovery. */
class PasswordResponse(
    val status: StatusCode = StatusCode.STATUS_FAILED,
    val reason: String? = null,
    val errorCode: Int = 0,
    val attemptsLeft: Int = 0,
) : Message(64)

/** Code 439: the answer to a trade unlock: whether the user may trade now. */
class UnlockResponse(
    @SerializedName("tradeAllowed") val isTradeAllowed: Boolean = false,
    val reason: String? = null,
) : Message(439)
