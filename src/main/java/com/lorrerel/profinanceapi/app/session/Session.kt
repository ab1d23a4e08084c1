/*
 * Owns the per-login state: the accounts, the instrument, route and session caches, the login data
 * and the connection handler. The message handlers drive it through the on* callbacks in the order
 * the class comment gives. The state moves from DISCONNECTED through CONNECTING and LOGGING_IN to
 * READY or FAILED. reset() empties every part for the next login, including ApiAccess's plan
 * stores and the link cache. Fields are volatile so a write on one thread reaches reads on others.
 */
package com.lorrerel.profinanceapi.app.session

import com.lorrerel.MainApp
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.ui.model.ServerConnection
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.account.AccountManager
import com.lorrerel.profinanceapi.data.model.links.ExternalLink
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkCache
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkInfo
import com.lorrerel.profinanceapi.data.model.links.ExternalLinkItem
import com.lorrerel.profinanceapi.enums.Broker
import com.lorrerel.profinanceapi.messaging.ConnectionHandler
import com.lorrerel.profinanceapi.messaging.MessageListener
import com.lorrerel.profinanceapi.model.entities.Trade
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.events.EventType
import com.lorrerel.profinanceapi.model.events.SessionEvent
import com.lorrerel.profinanceapi.network.messages.Code75Message
import com.lorrerel.profinanceapi.protocol.messaging.SessionInfo
import com.lorrerel.tradethepool.R
import java.util.TimeZone

/**
 * The signed-in session with the trading server: its accounts and instruments. Times of day on the
 * server (day starts, report periods) are counted in its time zone.
 *
 * A login runs connect (the server sends its identity, code 75), then the login request
 * (Connection.continueLogin), then the server's answer (code 56: the session, or a refusal), the
 * login data, and code 42: the session is READY. Any failure ends in [onError] with the reason,
 * which the message broadcaster passes on to whoever waits for the session.
 */
class Session {
    enum class State { DISCONNECTED, CONNECTING, LOGGING_IN, READY, FAILED }

    val accountManager = AccountManager()
    val instrumentCache = InstrumentCache()
    val exchanges = Exchanges(instrumentCache)
    /**
     * UTC until a code 75 message names another zone.
     */
    var timeZone: TimeZone = TimeZone.getTimeZone("UTC")
    val routeManager = RouteManager()
    /**
     * The session cache is built on the same instrument cache, so both read one set of
     * instruments.
     */
    val cache = SessionCache(instrumentCache)
    /** The trades the reports brought (ReportParser.parseTrades), by Trade.getKey: the cache's, where market info finds them. */
    val trades: MutableMap<Long, Trade>
        get() = cache.trades
    val account = LoginAccount()

    @Volatile var state: State = State.DISCONNECTED
        private set
    /** The handler of the current connection; null when there is none. */
    @Volatile var connectionHandler: ConnectionHandler? = null
        private set
    @Volatile var serverInfo: ServerInfo = ServerInfo()
        private set
    @Volatile var sessionInfo: SessionInfo? = null
        private set
    /** Why the session last failed, as the server or the transport said it. */
    @Volatile var lastError: String? = null
        private set

    // What the login request sends: the login or a token, the encoded password (a confirmed password
    // change replaces it) and the broker that authenticates the user.
    @Volatile var login: String? = null
    @Volatile var password: String = ""
    @Volatile var token: String? = null
    @Volatile var broker: Broker = Broker.NONE

    /**
     * Opens a connection to [server] (SettingsHolder's current one) with a new connection handler.
     * Blocks while the socket opens; a failure goes to MessageListener.handleError like any
     * transport failure. True when open.
     */
    fun connect(server: ServerConnection = SettingsHolder.instance.currentConnection): Boolean {
        // Closing any previous handler first keeps one connection handler per session.
        connectionHandler?.close()
        val handler = ConnectionHandler(this, ApiAccess.connection)
        connectionHandler = handler
        // The last failure is cleared, so a new attempt doesn't carry an old reason.
        lastError = null
        state = State.CONNECTING
        return try {
            ApiAccess.connection.open(server, handler)
            // The socket is open here; code 42 later moves the state to READY through onReady.
            state = State.LOGGING_IN
            true
        } catch (t: Throwable) {
            MessageListener.INSTANCE.handleError(t)
            false
        }
    }

    /** The session's instruments by symbol and its current account, as the order ticket reads them. */
    fun data(): SessionData = SessionData(this)

    /** The fee plans of each account. */
    fun tradeInfo(): TradeInfo = TradeInfo(this)

    /** Code 75: the server's identity, time zone and client configuration. */
    fun onServerInfo(message: Code75Message) {
        serverInfo = ServerInfo(message.serverId, message.serverName)
        // A message without a zone keeps the previous one; TimeZone.getTimeZone turns an unknown
        // id into GMT.
        message.timeZone?.let { timeZone = TimeZone.getTimeZone(it) }
        // The config, the links and the branding event come only when the message carries a
        // config.
        message.config?.let {
            ApiAccess.sdk.config.apply(it)
            // Links with an email become info entries; the rest become link items with their URL
            // and sort order.
            it.links?.forEach { link ->
                ExternalLinkCache.instance.receive(
                    if (link.email != null) ExternalLinkInfo(link.id, link.name, link.email)
                    else ExternalLinkItem(link.id, link.sortOrder, link.name, link.url)
                )
            }
            // Posted after the config and links are stored, so listeners read the new values.
            ApiAccess.eventBus.post(SessionEvent(EventType.BRANDING_UPDATED))
        }
    }

    /** Code 56 accepted the login: the session's login data follows. */
    fun onLoggedOn(info: SessionInfo) {
        sessionInfo = info
        // When the server sends no login, both stored logins stay as they were.
        info.login?.let { login = it; account.login = it }
        account.isDemo = info.isDemo
    }

    /** Code 42: the server sent all the login data. */
    fun onReady() {
        state = State.READY
    }

    fun onError(reason: String) {
        // Reason and state are set before the broadcast, so listeners that read lastError already
        // see this reason.
        lastError = reason
        state = State.FAILED
        ApiAccess.logger.info("Session failed: $reason")
        ApiAccess.messageBroadcaster.broadcastError(reason)
    }

    fun onHandshakeFailed() {
        onError(MainApp.appContext.getString(R.string.api_error_handshake))
    }

    /** Closes the connection and drops everything the session holds; the next login starts anew. */
    fun reset() {
        connectionHandler?.close()
        connectionHandler = null
        state = State.DISCONNECTED
        serverInfo = ServerInfo()
        sessionInfo = null
        lastError = null
        login = null
        password = ""
        token = null
        broker = Broker.NONE
        account.clear()
        accountManager.clear()
        instrumentCache.instruments.clear()
        routeManager.clear()
        cache.clear()
        // Reset also clears process-wide caches (external links, both plan stores and the auth
        // handler), not only this session's fields.
        ExternalLinkCache.instance.clear()
        ApiAccess.tradingData.clear()
        ApiAccess.handlers.authHandler.reset()
    }
}

class SessionData internal constructor(private val session: Session) {
    /**
     * The name map is rebuilt on each call; if two instruments share a name, the last one wins.
     */
    fun instruments(): Map<String, Instrument> =
        session.cache.instruments.values.associateBy { it.name }

    /**
     * Throws when the manager holds no accounts at all, since currentAccount falls back to the
     * main account first.
     */
    fun currentAccount(): Account = session.accountManager.currentAccount!!
}

/**
 * An account id the manager doesn't know also gives 0.
 */
class TradeInfo internal constructor(private val session: Session) {
    /** The first commission plan of the account, the one its orders' fees follow; 0 for none. */
    fun forAccount(accountId: Int): Int = session.accountManager.findAccount(accountId)?.firstCommissionPlanId ?: 0
}
