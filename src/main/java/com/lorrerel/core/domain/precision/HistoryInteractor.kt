/*
 * Pages back through one report of the account's history. The single running loader is kept, so
 * asking for a new page or calling stop cancels the page before.
 */
package com.lorrerel.core.domain.precision

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.enums.ReportType
import com.lorrerel.profinanceapi.history.OrderHistoryLoader
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The current account's history, one report of it (the order book, trades, statement or MAM
 * summary), in pages of [PAGE_DAYS] days: page 0 ends now, each next page ends where the one before
 * starts. One page loads at a time; the callbacks run on the connection's threads.
 */
class HistoryInteractor {
    private var loader: OrderHistoryLoader? = null

    fun loadPage(report: ReportType, page: Int, onItems: (from: Date, to: Date, items: List<*>) -> Unit, onError: () -> Unit) {
        loader?.stop()
        // Page 2 with 30-day pages ends 60 days before now and starts 90 days before now; pages
        // count from the current time on each call, so their bounds move as time passes.
        val to = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(PAGE_DAYS * page))
        val from = Date(to.time - TimeUnit.DAYS.toMillis(PAGE_DAYS))
        loader = ApiAccess.reportParser.createRequest(report, null, { it },
            { items, _ -> onItems(from, to, items) }, onError
        ).also { it.setRange(from, to) }
    }

    fun stop() {
        loader?.stop()
        loader = null
    }

    companion object {
        const val PAGE_DAYS = 30L
    }
}
