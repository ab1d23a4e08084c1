/*
 * Wraps server messages and password outcomes in classes of their own, so that subscribers to the
 * app's event bus can pick them out by type. Each event only carries the message or response it
 * was built from, and PasswordChangedEvent carries nothing at all.
 */
package com.lorrerel.profinanceapi.core.events

import com.lorrerel.profinanceapi.network.messages.Code404Message
import com.lorrerel.profinanceapi.network.messages.Code437Message
import com.lorrerel.profinanceapi.network.messages.Code440Message
import com.lorrerel.profinanceapi.network.messages.Code86Message
import com.lorrerel.profinanceapi.network.messages.PasswordResponse

// Messages the client passes to the app's event bus as they come.

class Code86Event(val message: Code86Message)

class Code404Event(val message: Code404Message)

class Code437Event(val message: Code437Message)

class Code440Event(val message: Code440Message)

/** The server answered a password change or recovery. */
class ResponseEvent(val response: PasswordResponse)

/** The server accepted the user's new password. */
class PasswordChangedEvent
