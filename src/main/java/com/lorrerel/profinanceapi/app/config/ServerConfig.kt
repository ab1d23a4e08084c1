/*
 * The fields are volatile and can be written only through apply(), which replaces all of them from
 * one record. Where the record leaves a value out, apply() uses the same defaults the fields start
 * with. A second record therefore keeps nothing from the first.
 */
package com.lorrerel.profinanceapi.app.config

import com.lorrerel.profinanceapi.enums.Broker
import com.lorrerel.profinanceapi.enums.LoginAction
import com.lorrerel.profinanceapi.model.types.Version
import com.lorrerel.profinanceapi.protocol.data.ServerConfigRecord

/** A server the sign-in screen links to: its label and address. */
class ServerLink(val name: String? = null, val address: String? = null) {
    /** The server's name, else [default], else empty. */
    fun label(default: String? = null): String = name ?: default ?: ""
}

/**
 * The client configuration the server sends when a connection opens (code 75): the broker that
 * signs users in, the oldest app version it serves, what the sign-in action does and the servers
 * it links to. Until a server sends one, the defaults below apply.
 */
class ServerConfig {
    @Volatile var broker: Broker = Broker.NONE
        private set
    @Volatile var minVersion: Version = Version("0")
        private set
    @Volatile var loginAction: LoginAction = LoginAction.HIDE
        private set
    @Volatile var url: String? = null
        private set
    @Volatile var primaryServer: ServerLink = ServerLink()
        private set
    @Volatile var secondaryServer: ServerLink = ServerLink()
        private set
    @Volatile var rememberAllowed: Boolean = true
        private set
    @Volatile var passwordVisibleAllowed: Boolean = true
        private set
    @Volatile var loginPrompt: String? = null
        private set

    fun apply(record: ServerConfigRecord) {
        // Matches the record's broker key against each Broker's key; an unknown or missing key
        // becomes NONE instead of failing.
        broker = Broker.entries.firstOrNull { it.key == record.broker } ?: Broker.NONE
        // A missing minimum becomes version 0, the same as the field's starting value.
        minVersion = Version(record.minVersion ?: "0")
        loginAction = record.loginAction ?: LoginAction.HIDE
        url = record.url
        primaryServer = record.primaryServer ?: ServerLink()
        secondaryServer = record.secondaryServer ?: ServerLink()
        rememberAllowed = record.rememberAllowed
        passwordVisibleAllowed = record.passwordVisibleAllowed
        loginPrompt = record.loginPrompt
    }
}
