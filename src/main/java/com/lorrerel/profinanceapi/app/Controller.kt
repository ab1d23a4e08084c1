/*
 * Turns a confirmed password change into a PasswordChangedEvent on the app's event bus, for any
 * screen listening there.
 */
package com.lorrerel.profinanceapi.app

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.core.events.PasswordChangedEvent

/** What the client does when the server confirms a change the user asked for. */
class Controller {
    fun onPasswordChanged() {
        ApiAccess.eventBus.post(PasswordChangedEvent())
    }
}
