/*
 * Implements (Message) -> Unit, so it can be passed wherever a reply handler is expected. A reply
 * of another type is reported with error code 0 and 0 attempts left. response always runs before
 * onComplete, and a null onComplete is skipped.
 */
package com.lorrerel.profinanceapi.account

import com.lorrerel.profinanceapi.enums.StatusCode
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.network.messages.PasswordResponse

/**
 * The reply to a password recovery request: a PasswordResponse goes to [response] as its status,
 * error code and attempts left; any other reply ends the request with a failure. [onComplete]
 * runs after either.
 */
class RecoverPasswordCallback(
    private val response: (StatusCode, Int, Int) -> Unit,
    private val onComplete: (() -> Unit)?,
) : (Message) -> Unit {
    override fun invoke(message: Message) {
        if (message is PasswordResponse) response(message.status, message.errorCode, message.attemptsLeft)
        else response(StatusCode.STATUS_FAILED, 0, 0)
        onComplete?.invoke()
    }
}
