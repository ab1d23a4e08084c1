/*
 * Streams quotes for a single instrument to one callback. subscribe registers a broadcaster
 * listener filtered by that instrument's symbol and route and asks the server for quotes;
 * unsubscribe removes the listener. The listener field is the state both share: each posted quote
 * checks it on the main thread, so quotes already queued are dropped after a resubscribe or an
 * unsubscribe.
 */
package com.lorrerel.core.domain.precision

import android.os.Handler
import android.os.Looper
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.messaging.MessageBroadcaster
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.network.messages.QuoteMessage
import com.lorrerel.profinanceapi.protocol.messages.QuoteRequest

/** The last prices of one instrument at a time from the trading server, on the main thread. */
class QuotesInteractor {
    private val main = Handler(Looper.getMainLooper())
    private var instrument: Instrument? = null
    private var listener: MessageBroadcaster.Listener? = null

    /** Asks the server for [instrument]'s last prices (instead of the one before) and hands each to [onQuote]. */
    fun subscribe(instrument: Instrument, onQuote: (QuoteMessage) -> Unit) {
        // Removes the previous listener first, so only one instrument's quotes ever reach a
        // callback.
        unsubscribe()
        val listener = object : MessageBroadcaster.Listener {
            override fun onMessage(message: Message) {
                if (message is QuoteMessage && message.symbol == instrument.name && message.route == instrument.route.routeId) {
                    // Here this is the listener object; when the posted block runs, it hands the
                    // quote on only if this listener is still the current one.
                    main.post { if (this@QuotesInteractor.listener === this) onQuote(message) }
                }
            }
        }
        this.instrument = instrument
        this.listener = listener
        ApiAccess.messageBroadcaster.addListener(listener)
        // While the connection is closed, only the listener is added and no request is sent.
        if (ApiAccess.connection.isOpen) ApiAccess.connection.send(QuoteRequest(instrument.name, instrument.route.routeId, true))
    }

    /**
     * Stops handing on the last prices; none arrives after. The server's prices go on, as the
     * watchlist and the lookup may still show the symbol's.
     */
    fun unsubscribe() {
        // Returns at once when nothing is subscribed.
        instrument ?: return
        ApiAccess.messageBroadcaster.removeListener(listener ?: return)
        this.instrument = null
        listener = null
    }
}
