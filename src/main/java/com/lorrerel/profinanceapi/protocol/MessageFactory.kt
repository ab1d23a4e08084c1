/*
 * Each function maps its arguments onto one request type. The password change, account password
 * change and recovery functions run their passwords through PasswordEncoder.encode here. Login
 * instead takes a password its caller already encoded. A change and a recovery both produce a
 * PasswordChangeRequest; which fields are null tells them apart. Connection calls these functions
 * and sends the result.
 */
package com.lorrerel.profinanceapi.protocol

import com.lorrerel.profinanceapi.enums.Broker
import com.lorrerel.profinanceapi.protocol.account.AccountRecord
import com.lorrerel.profinanceapi.protocol.messages.AccountPasswordChangeRequest
import com.lorrerel.profinanceapi.protocol.messages.LoginRequest
import com.lorrerel.profinanceapi.protocol.messages.OneTimePasswordRequest
import com.lorrerel.profinanceapi.protocol.messages.PasswordChangeRequest
import com.lorrerel.profinanceapi.protocol.messages.PasswordRecoveryCodeRequest
import com.lorrerel.profinanceapi.utils.security.PasswordEncoder

/** Builds the client's requests; every password in them is encoded here. */
object MessageFactory {
    /**
     * The password is passed through unchanged, and broker.key becomes the request's auth field.
     */
    fun createLogin(login: String?, encodedPassword: String?, token: String?, broker: Broker, clientId: String) =
        LoginRequest(login, encodedPassword, token, broker.key, clientId)

    fun createOneTimePassword(hash: String, time: Long) = OneTimePasswordRequest(hash, time)

    /**
     * Old and verification passwords are encoded only when given. The recovery code and server id
     * stay null, which marks this as a change rather than a recovery.
     */
    fun createPasswordChange(
        clientId: String, login: String?, account: AccountRecord?, oldPassword: String?, newPassword: String,
        verificationPassword: String?,
    ) = PasswordChangeRequest(
        clientId, login, account?.id, oldPassword?.let(PasswordEncoder::encode), PasswordEncoder.encode(newPassword),
        verificationPassword?.let(PasswordEncoder::encode), null, null
    )

    fun createAccountPasswordChange(account: AccountRecord?, oldPassword: String, newPassword: String) =
        AccountPasswordChangeRequest(account?.id, PasswordEncoder.encode(oldPassword), PasswordEncoder.encode(newPassword))

    /**
     * No account, old or verification password here: the e-mailed code and the server id take
     * their place.
     */
    fun createRecoverPasswordChange(clientId: String, login: String, code: String, password: String, serverId: Int) =
        PasswordChangeRequest(clientId, login, null, null, PasswordEncoder.encode(password), null, code, serverId)

    fun createRecoverPasswordCode(clientId: String, login: String, eMail: String) =
        PasswordRecoveryCodeRequest(clientId, login, eMail)
}
