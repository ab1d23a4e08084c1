/*
 * Pairs each client-side disconnect reason with a string resource, and message looks the text up
 * through the app context on every read instead of storing it.
 */
package com.lorrerel.profinanceapi.core.errors

import androidx.annotation.StringRes
import com.lorrerel.MainApp
import com.lorrerel.tradethepool.R

/** Why a connection was ended by the client, with the text the user is shown. */
enum class ErrorCode(@StringRes val messageId: Int) {
    ERROR_UNRESOLVED_SERVER(R.string.api_error_unresolved_server),
    ERROR_WRONG_CERTIFICATE(R.string.api_error_wrong_certificate);

    val message: String
        get() = MainApp.appContext.getString(messageId)
}
