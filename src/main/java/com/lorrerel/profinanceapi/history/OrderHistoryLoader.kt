/*
 * Turns a report request into parsed, filtered rows and uses a generation counter to keep stale
 * answers out. Each setRange bumps the counter and keeps the new value. finish runs a callback
 * only while that value is still current and the loader is not stopped, so reset, stop or a newer
 * setRange silences every earlier answer. deliver checks the status, parses the table under a lock
 * on the report type, filters the rows and calls onDone.
 */
package com.lorrerel.profinanceapi.history

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.enums.ReportType
import com.lorrerel.profinanceapi.enums.StatusCode
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.network.messages.ReportMessage
import com.lorrerel.profinanceapi.protocol.messages.ReportRequest
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Loads one report ([type]) of one account from the trading server: [setRange] and [setLastDays]
 * each ask for the rows dated in their range (a null [account] means the current one). The answer's
 * table is parsed by [type] (initHeader, then parseData), passed through [filter] and handed to
 * [onDone] with true: the server sends a report whole, so each answer is the last part. A refusal,
 * a table that doesn't parse, no answer in time or no account goes to [onError] instead.
 *
 * The callbacks run on the connection's threads (its reader, or its timer). An answer to a request
 * sent before the last [reset] or [stop] is dropped; after [stop] nothing more is asked.
 */
class OrderHistoryLoader(
    private val type: ReportType,
    private val account: Account?,
    private val filter: (List<*>) -> List<*>,
    private val onDone: (List<*>, Boolean) -> Unit,
    private val onError: () -> Unit,
) {
    /** Counts the requests; only the answer to the latest one counts. */
    private val generation = AtomicInteger()
    @Volatile private var stopped = false
    /**
     * Set in finish just before the callback runs, so isFinished turns true only for the latest
     * request.
     */
    @Volatile private var finished = false

    /** Asks for the rows dated from [from] to [to]. */
    fun setRange(from: Date, to: Date) {
        // Once the loader is stopped, this returns without bumping the counter or touching
        // finished.
        if (stopped) return
        val request = generation.incrementAndGet()
        // Cleared before sending, so isFinished reads false while this request is out.
        finished = false
        val accountId = (account ?: ApiAccess.accountManager.currentAccount)?.id
        if (accountId == null) {
            // Goes through finish like an answer, so finished is set and the usual stale check
            // applies.
            finish(request) { onError() }
            return
        }
        ApiAccess.connection.sendRequest(
            name = "Report ${type.name}",
            request = ReportRequest(type.key, accountId, from.time, to.time),
            onComplete = { finish(request) { onError() } },
            onResponse = { message -> finish(request) { deliver(message) } },
        )
    }

    /** Asks for the rows of the last [days] days, up to now. */
    fun setLastDays(days: Int) {
        val now = Date()
        // For example, 7 days asks from 7 × 86,400,000 ms before now up to now, and 0 gives a
        // range that starts and ends at now.
        setRange(Date(now.time - TimeUnit.DAYS.toMillis(days.toLong())), now)
    }

    /** Drops the answer still awaited; the next setRange or setLastDays starts anew. */
    fun reset() {
        generation.incrementAndGet()
        finished = false
    }

    /** Ends the loader: no more requests, and no answer is delivered. */
    fun stop() {
        stopped = true
        // The counter is bumped as well, so any answer already in flight also fails the generation
        // check.
        generation.incrementAndGet()
    }

    /** True once the latest request was answered (or failed). */
    fun isFinished(): Boolean = finished

    private fun finish(request: Int, action: () -> Unit) {
        // A request's number stops matching once anything bumps the counter: if requests 1 and 2
        // were sent, answer 1 finds generation 2 and is dropped.
        if (stopped || request != generation.get()) return
        finished = true
        action()
    }

    private fun deliver(message: Message) {
        // A message that is not a report and a refused report both end in onError; for the former,
        // the log shows a null reason.
        if (message !is ReportMessage || message.status != StatusCode.STATUS_OK) {
            ApiAccess.logger.info("Report ${type.name} refused: ${(message as? ReportMessage)?.reason}")
            onError()
            return
        }
        val items = try {
            // The column enums keep the header's indices, so one table of a type is parsed at a time.
            synchronized(type) {
                type.initHeader(message.header)
                type.parseData(message.rows)
            }
        } catch (e: RuntimeException) {
            ApiAccess.logger.error("Report ${type.name}", e)
            onError()
            return
        }
        // The flag is always true, since a single answer holds the whole report.
        onDone(filter(items), true)
    }
}
