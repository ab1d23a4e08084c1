/*
 * Sends instrument searches and quote subscriptions on the shared connection, and as a broadcaster
 * listener takes in the quotes that come back. Each search record goes through keep. keep reuses a
 * cached instrument that already has a symbol id, or else builds a new one and stores it, so
 * callers get the cached object. Each QuoteMessage is stored under "symbol@route id", becomes the
 * last price of every matching instrument in the session cache, and is announced with a
 * QuotesUpdatedEvent.
 */
package com.lorrerel.profinanceapi.data.market

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.enums.AssetClass
import com.lorrerel.profinanceapi.messaging.MessageBroadcaster
import com.lorrerel.profinanceapi.model.events.QuotesUpdatedEvent
import com.lorrerel.profinanceapi.model.keys.InstrumentKey
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.trading.Route
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.network.messages.QuoteMessage
import com.lorrerel.profinanceapi.network.messages.SearchResultMessage
import com.lorrerel.profinanceapi.protocol.data.InstrumentRecord
import com.lorrerel.profinanceapi.protocol.messages.InstrumentSearchRequest
import com.lorrerel.profinanceapi.protocol.messages.QuoteRequest
import java.math.BigDecimal
import java.util.concurrent.ConcurrentHashMap

/**
 * The instrument search and the instruments' latest prices. Found instruments join the session's
 * instrument cache; each last price the server sends is kept here, becomes its cached instruments'
 * last price and is posted as a QuotesUpdatedEvent.
 */
class MarketData : MessageBroadcaster.Listener {
    /** The last price of each symbol, by "symbol@route id". */
    private val quotes = ConcurrentHashMap<String, QuoteMessage>()

    /** The latest price of [instrument]; null before the server sent one. */
    fun quote(instrument: Instrument): QuoteMessage? = quotes["${instrument.name}@${instrument.route.routeId}"]

    /**
     * Asks the server for the instruments that match [text] in [exchanges] and [assetClasses] (none:
     * any). [onResult] gets them on the connection's thread, or null when the search failed.
     */
    fun search(text: String, exchanges: Collection<String>, assetClasses: Collection<AssetClass>, limit: Int, onResult: (List<Instrument>?) -> Unit) {
        // Besides a failed request, a response that is not a SearchResultMessage, or that has no
        // instruments, also reaches onResult as null.
        ApiAccess.connection.sendRequest(
            name = "Instrument search",
            request = InstrumentSearchRequest(text, exchanges.toList(), assetClasses.map { it.key }, limit),
            onComplete = { onResult(null) },
            onResponse = { message -> onResult((message as? SearchResultMessage)?.instruments?.map(::keep)) },
        )
    }

    /** Subscribes to the last prices of [instruments]. */
    fun subscribe(instruments: Collection<Instrument>) {
        // Sends one request per instrument with the flag set to true, so an empty collection sends
        // nothing.
        instruments.forEach { ApiAccess.connection.send(QuoteRequest(it.name, it.route.routeId, true)) }
    }

    /** The cached instrument of [record] (when it has its key), else the record's, now cached. */
    private fun keep(record: InstrumentRecord): Instrument {
        val session = ApiAccess.session
        // A route id the manager doesn't know still gets a Route named by its digits, so route 7
        // becomes Route(7, "7") and the key can still be built.
        val route = session.routeManager.routes[record.route] ?: Route(record.route, record.route.toString())
        val key = InstrumentKey(record.name, route.routeName).cacheKey
        // A cached entry with no symbol id does not block: it is overwritten by the instrument
        // built from this record.
        return session.instrumentCache.instruments[key]?.takeIf { it.symbolId != null }
            ?: record.toInstrument(route).also { session.instrumentCache.instruments[key] = it }
    }

    override fun onMessage(message: Message) {
        if (message !is QuoteMessage) return
        // Uses the same key form as quote(), so a price for symbol "ABC" on route 3 is read back
        // there under "ABC@3".
        quotes["${message.symbol}@${message.route}"] = message
        // Every cached instrument is scanned on each quote. Only those with both the same name and
        // the same route id take the price, so the same name on another route keeps its own.
        ApiAccess.session.cache.instruments.values.filter { it.name == message.symbol && it.route.routeId == message.route }
            .forEach { it.setLastPrice(BigDecimal.valueOf(message.price)) }
        // Posted even when no cached instrument matched. The event carries nothing, so listeners
        // read prices back through quote() or through the instruments.
        ApiAccess.eventBus.post(QuotesUpdatedEvent())
    }
}
