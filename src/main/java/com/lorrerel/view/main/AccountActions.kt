/*
 * Runs the account dialogs and shows the server's replies. Each action chains text-entry menus
 * from the shared ViewStack, and it sends its request through the auth handler only once every
 * answer is non-empty. The reply does not come back to the caller: the screen that owns this
 * object forwards response and session events to the answer methods, which turn them into a
 * message panel.
 */
package com.lorrerel.view.main

import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.core.events.ResponseEvent
import com.lorrerel.profinanceapi.enums.StatusCode
import com.lorrerel.tradethepool.R

/**
 * The account actions the main screen's panels offer: change the sign-in password (Settings) and
 * unlock trading with the account's trading password (Trading). The server's answers come back as
 * events: [passwordAnswer] and [tradingAnswer] show them.
 */
class AccountActions {

    fun changePassword() {
        // The three dialogs nest, so the new password is asked only after the old one is
        // confirmed, and the request goes out only after the third; leaving any dialog without
        // confirming sends nothing.
        ask(R.string.password_change_title, R.string.password_old) { old ->
            ask(R.string.password_change_title, R.string.password_new) { new ->
                ask(R.string.password_change_title, R.string.password_new_again) { again ->
                    ApiAccess.handlers.authHandler.changePasswordVerified(new, old, again)
                }
            }
        }
    }

    fun unlockTrading() {
        ask(R.string.trading_unlock_title, R.string.trading_password) { password ->
            ApiAccess.handlers.authHandler.sendPasswordChange(password, password)
        }
    }

    /**
     * When the status is not OK, the server's reason is shown, and the generic not-changed text is
     * used only when that reason is null.
     */
    fun passwordAnswer(event: ResponseEvent) = show(
        if (event.response.status == StatusCode.STATUS_OK) string(R.string.password_changed)
        else event.response.reason ?: string(R.string.password_not_changed)
    )

    /**
     * This reads the handler's flag as it is now, not the event's contents, so the message reports
     * the state at the moment it is shown.
     */
    fun tradingAnswer() = show(
        string(if (ApiAccess.handlers.authHandler.isTradeAllowed) R.string.trading_unlocked else R.string.trading_still_locked)
    )

    /**
     * onText gets the typed text only when it is not empty, and the Boolean that `also` passes
     * through is what the menu receives back from its confirm callback.
     */
    private fun ask(title: Int, hint: Int, onText: (String) -> Unit) {
        ViewStack.instance.showMenu(true) {
            it.setTitle { string(title) }
            it.setText { string(hint) }
            // An empty answer keeps the dialog open.
            it.setOnConfirm { text -> text.isNotEmpty().also { filled -> if (filled) onText(text) } }
        }
    }

    private fun show(message: String) {
        ViewStack.instance.showPanel { it.setMessage { message } }
    }

    private fun string(id: Int) = StringResources.instance.getString(id)
}
