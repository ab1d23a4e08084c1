/*
 * Fetches historical bars for a chart over the trading connection and posts every answer to the
 * main thread through a Handler, so both callbacks may touch views.
 */
package com.lorrerel.core.domain.precision

import android.os.Handler
import android.os.Looper
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.enums.StatusCode
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.network.messages.BarRecord
import com.lorrerel.profinanceapi.network.messages.HistoryMessage
import com.lorrerel.profinanceapi.protocol.messages.HistoryRequest

/** The bars of an instrument from the trading server, on the main thread. */
class ChartDataInteractor {
    /**
     * Bound to the main looper; both callbacks below run through it.
     */
    private val main = Handler(Looper.getMainLooper())

    /**
     * Asks for the last [count] bars of [period] minutes; [onBars] gets them, oldest first, or
     * [onError] the server's reason (null: no answer).
     */
    fun loadBars(instrument: Instrument, period: Int, count: Int, onBars: (List<BarRecord>) -> Unit, onError: (String?) -> Unit) {
        // The request name joins the symbol and the period, e.g. "History X 5" for an instrument
        // named X and 5-minute bars.
        ApiAccess.connection.sendRequest(
            name = "History ${instrument.name} $period",
            request = HistoryRequest(instrument.name, instrument.route.routeId, period, count),
            onComplete = { main.post { onError(null) } },
            onResponse = { message ->
                main.post {
                    // Anything but a HistoryMessage with STATUS_OK counts as a failure; a reply of
                    // another type gives onError(null), because the safe cast yields no reason.
                    if (message is HistoryMessage && message.status == StatusCode.STATUS_OK) onBars(message.bars)
                    else onError((message as? HistoryMessage)?.reason)
                }
            },
        )
    }
}
