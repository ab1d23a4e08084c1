/*
 * Holds a single instance of each client component for the process, created when the object is
 * first used. MarketData, NewsBox and OrdersService add themselves to the broadcaster as they are
 * built, so server messages fan out to them. Several members only forward: accountManager and
 * account read the session, and eventBus returns EventBusHolder. AppContext hands Java and app
 * code the same objects through static getters.
 */
package com.lorrerel.profinanceapi

import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.profinanceapi.account.AccountManager
import com.lorrerel.profinanceapi.account.ReportParser
import com.lorrerel.profinanceapi.account.TradingData
import com.lorrerel.profinanceapi.app.Controller
import com.lorrerel.profinanceapi.app.config.ServerConfig
import com.lorrerel.profinanceapi.app.security.CertificateStore
import com.lorrerel.profinanceapi.app.session.LoginAccount
import com.lorrerel.profinanceapi.app.session.Session
import com.lorrerel.profinanceapi.data.market.MarketData
import com.lorrerel.profinanceapi.data.news.NewsBox
import com.lorrerel.profinanceapi.infra.logging.Logger
import com.lorrerel.profinanceapi.messaging.Handlers
import com.lorrerel.profinanceapi.messaging.MessageBroadcaster
import com.lorrerel.profinanceapi.messaging.handlers.Code13Handler
import com.lorrerel.profinanceapi.orders.Api
import com.lorrerel.profinanceapi.orders.CoreServices
import com.lorrerel.profinanceapi.orders.OrdersService
import com.lorrerel.profinanceapi.transport.Connection
import java.util.Locale

/**
 * The one access point to the trading client: its session and the parts built on it.
 */
object ApiAccess {
    /**
     * Declared first because a Kotlin object initialises its properties in order, and Handlers
     * below needs the session already built.
     */
    val session = Session()
    val accountManager: AccountManager
        get() = session.accountManager

    /** The handlers of the server's messages (MessageListener). */
    val handlers = Handlers(session)
    val code13Handler: Code13Handler
        get() = handlers.code13Handler
    /** The socket to the trading server. */
    val connection = Connection()
    /** The app's event bus: the client posts its events there. */
    val eventBus: EventBusHolder
        get() = EventBusHolder
    val messageBroadcaster = MessageBroadcaster()
    /** The instrument search and the instruments' prices. */
    val marketData = MarketData().also { messageBroadcaster.addListener(it) }
    /** The news feeds and the news items loaded last. */
    val newsBox = NewsBox().also { messageBroadcaster.addListener(it) }
    val logger = Logger()
    val controller = Controller()
    /** The fee plans of the session (PlanCache). */
    val tradingData = TradingData()
    /** Turns the server's report tables into orders, trades and statements (enums.ReportType). */
    val reportParser = ReportParser()
    /** The session and the configuration the server sent. */
    val sdk = Sdk()
    /** Who is signed in. */
    val account: LoginAccount
        get() = session.account
    /** The user's client certificates, by login. */
    val certificateStore = CertificateStore()
    /** Orders, positions and cash: placed and changed at the server, kept in the session cache. */
    val orders = OrdersService().also { messageBroadcaster.addListener(it) }
    /**
     * CoreServices and Api wrap the same OrdersService, so all three see one order state.
     */
    val core = CoreServices(orders)
    val api = Api(orders)

    /**
     * Only this module can create Sdk; its config is the one Session.onServerInfo fills from code
     * 75.
     */
    class Sdk internal constructor() {
        val session: Session
            get() = ApiAccess.session
        val config = ServerConfig()
    }

    /** Client settings: formats follow the app's locale. */
    class Settings internal constructor() {
        /**
         * The locale is read on each access, so a language change reaches the next format without
         * rebuilding anything.
         */
        val locale: Locale
            get() = SettingsHolder.FeatureFlags.getAppLocale()
    }

    /** The running client as the app's code reaches it. */
    object AppContext {
        @JvmStatic
        val instance: Session
            get() = session

        @JvmStatic
        val settings = Settings()

        @JvmStatic
        val session: Session
            get() = ApiAccess.session

        /**
         * Function forms of the same objects for Kotlin callers, as in ApiAccess.AppContext.api()
         * in the order ticket.
         */
        fun session(): Session = ApiAccess.session

        fun orders(): OrdersService = ApiAccess.orders

        fun core(): CoreServices = ApiAccess.core

        fun api(): Api = ApiAccess.api
    }
}
