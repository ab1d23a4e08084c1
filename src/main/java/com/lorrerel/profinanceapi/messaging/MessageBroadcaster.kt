/*
 * Fans each message and each failure reason out to every registered listener, in order of
 * registration.
 */
package com.lorrerel.profinanceapi.messaging

import com.lorrerel.profinanceapi.network.messages.Message
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Passes every message MessageListener dispatched, and every session failure, to the registered
 * listeners, on the thread that reads the connection.
 */
class MessageBroadcaster {
    interface Listener {
        fun onMessage(message: Message)

        /** The session failed for [reason] (Session.onError). */
        fun onError(reason: String) {}
    }

    /**
     * Copy-on-write, so a listener may add or remove listeners from inside onMessage; the running
     * broadcast goes on over the list as it was when it began.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun broadcast(message: Message) {
        listeners.forEach { it.onMessage(message) }
    }

    fun broadcastError(reason: String) {
        listeners.forEach { it.onError(reason) }
    }
}
