/*
 * Runs every network step on one daemon worker thread and posts each callback to the main thread
 * through onMain. A login resets the shared ApiAccess session, fills it in and connects. It then
 * blocks the worker on a latch until a broadcaster listener sees the session READY or an error, or
 * until 30 seconds pass. The recovery calls reuse a live connection or open a new one first.
 */
package com.lorrerel.view.login

import android.os.Handler
import android.os.Looper
import com.lorrerel.MainApp
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.app.session.Session
import com.lorrerel.profinanceapi.enums.Broker
import com.lorrerel.profinanceapi.enums.StatusCode
import com.lorrerel.profinanceapi.messaging.MessageBroadcaster
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.utils.security.PasswordEncoder
import com.lorrerel.tradethepool.R
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Signs the user in to the trading server of SettingsHolder's current connection: connects, sends
 * the login and password (or a token), answers the one-time-password step (PasswordManager) and
 * waits until the session is ready. The socket work runs on a background thread; the callbacks run
 * on the main thread.
 */
class LoginManager {
    /**
     * A single thread makes a second signIn or recovery call wait until the first has finished.
     * Being a daemon, it never keeps the process alive.
     */
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "login").apply { isDaemon = true } }
    private val mainHandler = Handler(Looper.getMainLooper())

    /** The stored login and password that [biometricLogin] signs in with. */
    var storedCredentials: () -> Pair<String?, String?> = { ApiAccess.account.login to ApiAccess.account.password }

    /** Runs (on the main thread) when [continueLogin] ends the login: the login screen opens the app. */
    var onLoginCompleted: (() -> Unit)? = null

    /**
     * Starts a login. [onProgress] shows (true) and hides (false) the progress; then either
     * [onSuccess], with the session READY and its accounts loaded, or [onError] with the reason the
     * server or the connection gave.
     */
    fun signIn(
        login: String? = null, password: String? = null, token: String? = null, authType: Broker,
        onError: (String?) -> Unit, onSuccess: () -> Unit, onProgress: (Boolean) -> Unit,
    ) {
        // onMain runs the block at once when called on the main thread, so the progress shows
        // before the work is queued.
        onMain { onProgress(true) }
        worker.execute {
            val error = runLogin(login, password, token, authType)
            onMain {
                onProgress(false)
                if (error == null) onSuccess() else onError(error)
            }
        }
    }

    /** Signs in again with the stored login and password, once the user passed the biometric check. */
    fun biometricLogin(authType: Broker, onError: (String?) -> Unit, onSuccess: () -> Unit, onProgress: (Boolean) -> Unit) {
        // Either stored value may be null. runLogin then stores empty strings in the account.
        val (login, password) = storedCredentials()
        signIn(login, password, null, authType, onError, onSuccess, onProgress)
    }

    /** Ends a successful login (after any offer the login screen made): the app opens. */
    fun continueLogin() {
        onMain { onLoginCompleted?.invoke() }
    }

    /**
     * Asks the server of the current connection to e-mail a password recovery code for [login];
     * [onDone] gets null once the request is sent, else the reason it could not be.
     */
    fun requestRecoveryCode(login: String, email: String, onDone: (String?) -> Unit) {
        worker.execute {
            val error = connectForRequest()
            // The request is only sent; onDone gets null without waiting for any answer from the
            // server.
            if (error == null) ApiAccess.handlers.authHandler.requestRecoveryCode(login, email)
            onMain { onDone(error) }
        }
    }

    /** Sets a new password with the e-mailed recovery [code]; [onDone] gets null, or the reason it failed. */
    fun recoverPassword(login: String, code: String, password: String, onDone: (String?) -> Unit) {
        worker.execute {
            val error = connectForRequest()
            if (error != null) {
                onMain { onDone(error) }
                return@execute
            }
            ApiAccess.handlers.authHandler.recoverPassword(login, code, password, null) { status, _, _ ->
                onMain {
                    // Any status other than STATUS_OK becomes the same generic failure text, and
                    // the other callback arguments are ignored.
                    onDone(if (status == StatusCode.STATUS_OK) null else MainApp.appContext.getString(R.string.login_recovery_failed))
                }
            }
        }
    }

    /** A connection for requests made before signing in; null when there is one, else the reason. */
    private fun connectForRequest(): String? {
        val session = ApiAccess.session
        // A handler that exists and is not stopped counts as connected. A null or stopped handler
        // leads to a reset and a new connect.
        if (session.connectionHandler?.isStopped == false) return null
        session.reset()
        return if (session.connect()) null else session.lastError ?: MainApp.appContext.getString(R.string.api_error_login_refused)
    }

    /** Runs one login on the worker thread; null when the session is ready, else the reason. */
    private fun runLogin(login: String?, password: String?, token: String?, authType: Broker): String? {
        val session = ApiAccess.session
        // The reset comes first, so the fields set below are written onto a fresh session rather
        // than an earlier attempt's.
        session.reset()
        session.login = login
        // Only the session copy is encoded. A null password becomes an empty string without
        // encoding.
        session.password = password?.let(PasswordEncoder::encode) ?: ""
        session.token = token
        session.broker = authType
        // The plain values go to the account, which storedCredentials reads back for the next
        // biometric login.
        ApiAccess.account.login = login ?: ""
        ApiAccess.account.password = password ?: ""

        val outcome = AtomicReference<String?>()
        val done = CountDownLatch(1)
        // The listener is registered before connect, so a READY message or an error sent during
        // connect is not missed.
        val listener = object : MessageBroadcaster.Listener {
            override fun onMessage(message: Message) {
                // Every message prompts a state check, and the latch opens only once the session
                // has reached READY.
                if (session.state == Session.State.READY) done.countDown()
            }

            override fun onError(reason: String) {
                // compareAndSet keeps only the first error when several arrive.
                outcome.compareAndSet(null, reason)
                done.countDown()
            }
        }
        ApiAccess.messageBroadcaster.addListener(listener)
        try {
            if (session.connect()) {
                // PasswordManager keeps the password for the one-time-password step, then sends the login.
                ApiAccess.handlers.authHandler.submitPassword(password ?: "")
            }
            // When connect fails, nothing is submitted, but the wait still runs until an error or
            // the timeout. On timeout the session is reset and the timeout text returned.
            if (!done.await(LOGIN_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                session.reset()
                return MainApp.appContext.getString(R.string.api_error_login_timeout)
            }
        } finally {
            // The listener is removed on every path, including the timeout return and exceptions,
            // so listeners do not pile up across logins.
            ApiAccess.messageBroadcaster.removeListener(listener)
        }
        val error = outcome.get()
        // An error seen by the listener wins. Otherwise READY means success, and any other state
        // falls back to lastError or the refusal text.
        return when {
            error != null -> error
            session.state == Session.State.READY -> null
            else -> session.lastError ?: MainApp.appContext.getString(R.string.api_error_login_refused)
        }
    }

    private fun onMain(block: () -> Unit) {
        // From the worker the block is posted to the main looper's queue; on the main thread it
        // runs at once.
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    private companion object {
        const val LOGIN_TIMEOUT_SECONDS = 30L
    }
}
