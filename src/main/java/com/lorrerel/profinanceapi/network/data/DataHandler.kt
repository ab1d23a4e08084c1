/*
 * Runs a loop on one daemon thread. For each inbound line it decodes a message, dispatches it to
 * MessageListener first, and then, if it carries a request id, to the connection's waiting
 * request. The loop ends when the owner stops or the stream fails.
 */
package com.lorrerel.profinanceapi.network.data

import com.google.gson.JsonParseException
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.messaging.ConnectionHandler
import com.lorrerel.profinanceapi.messaging.MessageListener
import com.lorrerel.profinanceapi.network.errors.SessionException
import com.lorrerel.profinanceapi.transport.Connection
import com.lorrerel.profinanceapi.transport.MessageCodec
import java.io.BufferedReader

/**
 * Reads one connection's inbound lines on its own thread, decodes each (MessageCodec) and hands it
 * to MessageListener, then to the request that waits for it. It stops when its connection handler
 * stops; a read failure, or the server closing the connection, goes to MessageListener.handleError.
 * Codes 13 and 88 are applied only from the primary data handler.
 */
class DataHandler(
    private val reader: BufferedReader,
    private val owner: ConnectionHandler,
    private val connection: Connection,
    val isPrimary: Boolean,
) : Runnable {

    fun start(name: String) {
        // A daemon thread does not keep the JVM alive.
        Thread(this, name).apply { isDaemon = true }.start()
    }

    override fun run() {
        try {
            while (!owner.isStopped) {
                // readLine returns null at end of stream. The exception this throws leaves the
                // loop and reaches the catch below.
                val line = reader.readLine() ?: throw SessionException("The server closed the connection")
                if (line.isBlank()) continue
                // A line that cannot be decoded is logged and skipped; the loop goes on reading.
                val message = try {
                    MessageCodec.decode(line)
                } catch (e: JsonParseException) {
                    ApiAccess.logger.error("Undecodable message: $line", e)
                    null
                } catch (e: IllegalStateException) {
                    ApiAccess.logger.error("Undecodable message: $line", e)
                    null
                } ?: continue
                // Checked again after decoding so that a message read while stopping is not
                // dispatched.
                if (owner.isStopped) break
                MessageListener.INSTANCE.handleMessage(message, this)
                // The listener sees the message before the waiting request does. A request id of 0
                // means no request is waiting.
                if (message.requestId != 0L) connection.onReply(message)
            }
        } catch (t: Throwable) {
            // An older connection's failure is no concern of the current session's handler.
            if (!owner.isStopped && ApiAccess.session.connectionHandler === owner) MessageListener.INSTANCE.handleError(t)
        }
    }
}
