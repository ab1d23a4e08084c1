/*
 * open replaces any earlier link, connects, and hands the socket to a reader thread; send writes
 * from any thread, one line at a time under a lock on the writer. sendRequest adds bookkeeping: a
 * fresh id, a pending entry and a timeout task. Whichever of onReply, the timeout or a failed send
 * removes the entry first runs the callback, so each callback runs at most once. close drops the
 * link and forgets all pending requests without running their callbacks. The password and login
 * helpers build a request through MessageFactory and send it untracked.
 */
package com.lorrerel.profinanceapi.transport

import com.lorrerel.core.ui.model.ServerConnection
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.app.session.SessionCache
import com.lorrerel.profinanceapi.messaging.ConnectionHandler
import com.lorrerel.profinanceapi.messaging.MessageListener
import com.lorrerel.profinanceapi.network.data.DataHandler
import com.lorrerel.profinanceapi.network.errors.SessionException
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.protocol.MessageFactory
import com.lorrerel.profinanceapi.protocol.account.AccountRecord
import com.lorrerel.profinanceapi.protocol.messages.InstrumentRequest
import com.lorrerel.profinanceapi.protocol.messages.LogoutRequest
import com.lorrerel.profinanceapi.protocol.messages.Request
import com.lorrerel.profinanceapi.utils.client.ClientIdentity
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.io.Writer
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.channels.UnresolvedAddressException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import kotlin.concurrent.schedule

/**
 * The socket to the trading server: a plain socket, or an SSL one (host name checked) when the
 * ServerConnection says so. It writes requests (MessageCodec: one JSON object a line); a
 * DataHandler reads the replies on its own thread. A failure to send goes to
 * MessageListener.handleError like a failure to read.
 */
class Connection {
    /**
     * The socket and its writer are swapped together through one reference, so nothing ever pairs
     * a socket with another connection's writer.
     */
    private class Link(val socket: Socket, val writer: Writer)
    /**
     * What sendRequest keeps until the answer, the timeout or a failed send: the name for log
     * lines, both callbacks and the task to cancel.
     */
    private class Pending(val name: String, val onComplete: (() -> Unit)?, val onResponse: ((Message) -> Unit)?, val timeout: TimerTask)

    /**
     * Volatile so every thread reads the latest link that open or close set.
     */
    @Volatile private var link: Link? = null
    /**
     * incrementAndGet makes the first id 1, keeping 0 for requests sent without tracking.
     */
    private val requestIds = AtomicLong()
    /**
     * Keyed by request id; a concurrent map because the caller, the reader thread and the timer
     * thread all add or remove entries.
     */
    private val pending = ConcurrentHashMap<Long, Pending>()
    /**
     * A daemon timer created on first use, so pending timeouts never keep the process alive.
     */
    private val timer by lazy { Timer("request-timeouts", true) }

    /** What the session keeps from the server (orders, trades, positions, ...). */
    val cache: SessionCache
        get() = ApiAccess.session.cache

    /**
     * False when there is no link as well as when its socket was closed.
     */
    val isOpen: Boolean
        get() = link?.socket?.isClosed == false

    /**
     * Connects to [server] for [handler] and starts reading. Blocks while connecting; throws what
     * the socket throws (an unresolved host name: UnresolvedAddressException).
     */
    fun open(server: ServerConnection, handler: ConnectionHandler): DataHandler {
        // Any earlier socket is closed and its pending requests are dropped before the new one is
        // made.
        close()
        // A connection with no host and no ip names no server (an empty name would mean this device).
        if (server.address.isBlank()) throw UnresolvedAddressException()
        // The host is resolved here. An unknown host leaves the address unresolved instead of
        // throwing, hence the check below.
        val address = InetSocketAddress(server.address, server.port)
        if (address.isUnresolved) throw UnresolvedAddressException()
        // Both kinds of socket start unconnected so that connect can apply the timeout.
        val socket = if (server.isSsl) SSLSocketFactory.getDefault().createSocket() else Socket()
        try {
            // Gives up after CONNECT_TIMEOUT_MS, 15 seconds.
            socket.connect(address, CONNECT_TIMEOUT_MS)
            if (socket is SSLSocket) {
                // HTTPS endpoint identification makes the handshake compare the server
                // certificate's name with the host, which an SSLSocket skips unless asked.
                socket.sslParameters = socket.sslParameters.apply { endpointIdentificationAlgorithm = "HTTPS" }
                // Started explicitly so that a handshake failure is thrown here and caught below,
                // not on the first read or write.
                socket.startHandshake()
            }
            // Each request is one short line, so Nagle's delay is turned off and the line goes out
            // at once.
            socket.tcpNoDelay = true
        } catch (e: IOException) {
            // On failure the new socket is closed and the error rethrown; link is still null from
            // close(), so the connection stays closed.
            socket.close()
            throw e
        }
        // The handler is given the socket before any request can be written on it.
        handler.attach(socket)
        // Buffered UTF-8 writer; send flushes it after every line.
        link = Link(socket, BufferedWriter(OutputStreamWriter(socket.getOutputStream(), Charsets.UTF_8)))
        val reader = BufferedReader(InputStreamReader(socket.getInputStream(), Charsets.UTF_8))
        // The reader thread, named server-reader, is started before returning, so replies are read
        // from here on.
        return DataHandler(reader, handler, this, true).also { it.start("server-reader") }
    }

    /** Sends [request]; false (and the failure handed to MessageListener) when it can't be. */
    fun send(request: Request): Boolean {
        return try {
            // Without a link the failure still goes through handleError, like a write error.
            val current = link ?: throw SessionException("Not connected")
            // Locked on the writer so lines from concurrent senders never interleave.
            synchronized(current.writer) {
                current.writer.write(MessageCodec.encode(request))
                // The newline ends the message: one JSON object per line.
                current.writer.write("\n")
                current.writer.flush()
            }
            true
        } catch (e: Exception) {
            // Every exception, not only IOException, is reported and turned into false.
            MessageListener.INSTANCE.handleError(e)
            false
        }
    }

    /** The login request, with what the session holds: login and encoded password, or a token. */
    fun continueLogin() {
        val session = ApiAccess.session
        // A stored token takes precedence: login and password are then sent as null, and only
        // without a token are they sent. The password goes out as the session holds it.
        val token = session.token
        send(
            MessageFactory.createLogin(
                if (token == null) session.login else null, if (token == null) session.password else null, token,
                session.broker, ClientIdentity.get()
            )
        )
    }

    /**
     * These helpers send without a request id, so any answer arrives as an ordinary message, and a
     * failure reaches only handleError.
     */
    fun sendOneTimePassword(hash: String, time: Long) {
        send(MessageFactory.createOneTimePassword(hash, time))
    }

    fun changePassword(
        account: AccountRecord?, login: String?, oldPassword: String?, newPassword: String, verificationPassword: String?,
        clientId: String,
    ) {
        send(MessageFactory.createPasswordChange(clientId, login, account, oldPassword, newPassword, verificationPassword))
    }

    fun changeAccountPassword(account: AccountRecord?, oldPassword: String, newPassword: String) {
        send(MessageFactory.createAccountPasswordChange(account, oldPassword, newPassword))
    }

    /**
     * Sends [request] and waits for the message that carries its request id: it goes to
     * [onResponse]. Without an answer within [timeout] ms (or when it can't be sent), [onComplete]
     * runs instead. [silent] requests don't log their failure.
     */
    fun sendRequest(
        name: String, timeout: Long? = null, silent: Boolean = false, request: Request, onComplete: (() -> Unit)? = null,
        onResponse: ((Message) -> Unit)? = null,
    ) {
        // Taken from an atomic counter, so concurrent callers never share an id.
        val id = requestIds.incrementAndGet()
        request.requestId = id
        // Waits REQUEST_TIMEOUT_MS, 30 seconds, unless a timeout is given; the task does anything
        // only if the entry is still pending when it fires.
        val task = timer.schedule(timeout ?: REQUEST_TIMEOUT_MS) {
            // Removing the entry is the claim: whichever of timeout, reply or failed send removes
            // it first runs the callbacks.
            if (pending.remove(id) != null) {
                if (!silent) ApiAccess.logger.info("$name: no answer")
                onComplete?.invoke()
            }
        }
        pending[id] = Pending(name, onComplete, onResponse, task)
        // If the write failed and the timeout hasn't already claimed the entry, the timer task is
        // cancelled and onComplete runs now, on the caller's thread.
        if (!send(request) && pending.remove(id) != null) {
            task.cancel()
            if (!silent) ApiAccess.logger.info("$name: not sent")
            onComplete?.invoke()
        }
    }

    /** Asks the server for the instrument with [tradableId]; it arrives as code 14 (Code14Handler). */
    fun requestInstrument(tradableId: Long) {
        // Sent without a request id, so the answer goes to the code 14 handling, not to a callback
        // here.
        send(InstrumentRequest(tradableId))
    }

    /** A message that answers a request sent with [sendRequest] goes to that request's callback. */
    internal fun onReply(message: Message) {
        // A message whose id is not pending is ignored here: one that was untracked, already timed
        // out or cleared by close.
        val request = pending.remove(message.requestId) ?: return
        request.timeout.cancel()
        // invoke on a non-null onResponse yields Unit, never null, so onComplete runs here only
        // when no onResponse was given.
        request.onResponse?.invoke(message) ?: request.onComplete?.invoke()
    }

    /** Says goodbye to the server (when connected) and closes the socket. */
    fun logout() {
        // The logout goes out only on an open socket; either way the link is closed and pending
        // requests dropped.
        if (isOpen) send(LogoutRequest())
        close()
    }

    fun close() {
        // Pending requests are forgotten without running onComplete or onResponse; their tasks are
        // cancelled so they never fire.
        link?.socket?.let { closeQuietly(it) }
        link = null
        pending.values.forEach { it.timeout.cancel() }
        pending.clear()
    }

    /** Closes [socket] if it is still this connection's (an older handler's close leaves a newer one open). */
    fun close(socket: Socket) {
        // Compared by identity: a stale socket from an earlier connection is closed alone, leaving
        // the current link and its pending requests intact.
        if (link?.socket === socket) close() else closeQuietly(socket)
    }

    private fun closeQuietly(socket: Socket) {
        try {
            socket.close()
        } catch (e: IOException) {
            // A failure to close is logged, never thrown.
            ApiAccess.logger.error("Closing the socket", e)
        }
    }

    private companion object {
        /**
         * Milliseconds allowed for connecting.
         */
        const val CONNECT_TIMEOUT_MS = 15_000
        /**
         * Milliseconds a request waits when sendRequest is given no timeout.
         */
        const val REQUEST_TIMEOUT_MS = 30_000L
    }
}
