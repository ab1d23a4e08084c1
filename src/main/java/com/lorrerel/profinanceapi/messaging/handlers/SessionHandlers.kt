/*
 * Handles the codes that change live session state: accounts and user rules go into
 * AccountManager, and routes and instruments into RouteManager and InstrumentCache, each followed
 * by an event-bus post so screens refresh. Both classes also extend RecordKeeper for their
 * plain-store codes. Code 14 relies on order: routes are stored before instruments so each
 * instrument can find its route.
 */
package com.lorrerel.profinanceapi.messaging.handlers

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.app.session.Session
import com.lorrerel.profinanceapi.model.events.AccountsLoadedEvent
import com.lorrerel.profinanceapi.model.events.OrderUpdateEvent
import com.lorrerel.profinanceapi.model.events.ProductsChangedEvent
import com.lorrerel.profinanceapi.model.events.RulesChangedEvent
import com.lorrerel.profinanceapi.model.keys.InstrumentKey
import com.lorrerel.profinanceapi.model.trading.Route
import com.lorrerel.profinanceapi.model.user.UserProfile
import com.lorrerel.profinanceapi.network.data.DataHandler
import com.lorrerel.profinanceapi.network.messages.Code103Message
import com.lorrerel.profinanceapi.network.messages.Code113Message
import com.lorrerel.profinanceapi.network.messages.Code114Message
import com.lorrerel.profinanceapi.network.messages.Code132Message
import com.lorrerel.profinanceapi.network.messages.Code14Message
import com.lorrerel.profinanceapi.network.messages.Code1Message
import com.lorrerel.profinanceapi.network.messages.Code414Message
import com.lorrerel.profinanceapi.network.messages.Code416Message
import com.lorrerel.profinanceapi.network.messages.Code435Message
import com.lorrerel.profinanceapi.network.messages.Code515Message
import com.lorrerel.profinanceapi.network.messages.Code74Message
import com.lorrerel.profinanceapi.network.messages.Code88Message
import com.lorrerel.profinanceapi.network.messages.Code91Message
import java.util.TimeZone

/** Accounts (code 1) and their users' rules (code 91) go to the session's AccountManager. */
class Code1Handler(private val session: Session) : RecordKeeper(session) {
    fun onCode1Message(message: Code1Message) {
        // Each account is converted and stored one by one; AccountsLoadedEvent goes out once after
        // the loop, even for an empty list.
        message.accounts.forEach { session.accountManager.putAccount(it.toAccount()) }
        ApiAccess.eventBus.post(AccountsLoadedEvent())
    }

    fun onCode91Message(message: Code91Message) {
        // Rules for an account the session does not hold are dropped without an event; they are
        // not kept for later.
        val account = session.accountManager.findAccount(message.accountId) ?: return
        val profile = UserProfile(message.emailNotificationEnabled, message.pushNotificationEnabled, message.maxWatchlistSymbols, message.newsAvailable)
        session.accountManager.putAccount(account.withUserProfile(profile))
        ApiAccess.eventBus.post(RulesChangedEvent())
    }

    fun onCode103Message(message: Code103Message) = keep(message)
    fun onCode113Message(message: Code113Message) = keep(message)
    fun onCode114Message(message: Code114Message) = keep(message)
}

/** Routes and instruments (code 14) go to the session's RouteManager and InstrumentCache. */
class Code14Handler(private val session: Session) : RecordKeeper(session) {
    fun onCode14Message(dataHandler: DataHandler, message: Code14Message) {
        message.routes.forEach {
            // A route without a time zone keeps it null; java.util.TimeZone gives GMT for an id it
            // does not know rather than failing.
            val route = Route(it.id, it.name, it.isActive).apply { timeZone = it.timeZone?.let(TimeZone::getTimeZone) }
            session.routeManager.putRoute(route, it.isActive)
        }
        message.instruments.forEach {
            // An instrument whose route is unknown gets a Route built on the spot and named by its
            // number, e.g. route 12 becomes "12"; that Route is not added to routeManager.
            val route = session.routeManager.routes[it.route] ?: Route(it.route, it.route.toString())
            // The key includes the route name, so one symbol on two routes is stored twice; a
            // later 14 with the same symbol and route replaces the earlier instrument.
            session.instrumentCache.instruments[InstrumentKey(it.name, route.routeName).cacheKey] = it.toInstrument(route)
        }
        // Posted for every code 14, even one with no routes or instruments.
        ApiAccess.eventBus.post(ProductsChangedEvent())
        // Orders that waited for an asked-for instrument can show now.
        if (message.instruments.any { it.tradableId != 0L }) ApiAccess.eventBus.post(OrderUpdateEvent())
    }

    fun onCode74Message(dataHandler: DataHandler, message: Code74Message) = keep(message)
    fun onCode88Message(message: Code88Message) = keep(message)
    fun onCode132Message(message: Code132Message) = keep(message)
    fun onCode414Message(message: Code414Message) = keep(message)
    fun onCode416Message(message: Code416Message) = keep(message)
    fun onCode435Message(message: Code435Message) = keep(message)
    fun onCode515Message(message: Code515Message) = keep(message)
}
