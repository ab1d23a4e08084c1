/*
 * Pages through the account report the user picks and hands each answer from HistoryInteractor to
 * the view on the main thread. page and report hold the request the view is waiting for. An answer
 * is shown only if both still match when it arrives, so a late page never replaces a newer
 * request. Attaching loads the order book's first page, and detaching stops the interactor.
 */
package com.lorrerel.view.main.history

import android.os.Handler
import android.os.Looper
import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.architecturalpattern.mvp.BaseView
import com.lorrerel.core.domain.precision.HistoryInteractor
import com.lorrerel.investing.ui.marketinfo.MarketInfoFragment
import com.lorrerel.profinanceapi.enums.ReportType
import com.lorrerel.profinanceapi.model.entities.AccountStatement
import com.lorrerel.profinanceapi.model.entities.Trade
import com.lorrerel.view.main.MainRouter
import java.util.Date

interface HistoryView : BaseView {
    fun showLoading()
    fun showPage(page: Int, from: Date, to: Date, items: List<*>)
    fun showError()
}

/**
 * The Account panel: the account's history a page at a time (newest first), of the report picked
 * (the order book at first), a trade's or a statement line's market info, and the way to its
 * auto-invest history. The pages come on the main thread.
 */
class HistoryPresenter(private val router: MainRouter, private val interactor: HistoryInteractor) :
    BasePresenter<HistoryView>() {

    /**
     * The interactor's callbacks are posted here, so the view receives pages and errors on the
     * main thread.
     */
    private val main = Handler(Looper.getMainLooper())
    private var page = 0
    private var report = ReportType.ORDER_BOOK

    override fun attachView(view: HistoryView) {
        super.attachView(view)
        // A new screen starts on the order book, as its report picker does.
        showReport(ReportType.ORDER_BOOK)
    }

    override fun detachView() {
        interactor.stop()
        super.detachView()
    }

    /**
     * Nothing here bounds the page number, so each call asks for the next older page.
     */
    fun olderPage() = loadPage(page + 1)

    fun newerPage() {
        if (page > 0) loadPage(page - 1)
    }

    /** Shows [report] from its first page. */
    fun showReport(report: ReportType) {
        this.report = report
        loadPage(0)
    }

    /** The market info of a trade or of a statement line (a MAM summary's as such); an order's row opens none. */
    fun openItem(item: Any?) = when (item) {
        is Trade -> router.openMarketInfo(MarketInfoFragment.newInstance(item))
        is AccountStatement -> router.openMarketInfo(MarketInfoFragment.newInstance(item, report == ReportType.MAM_SUMMERY))
        else -> Unit
    }

    /** The auto-invest history: the Account panel's second tab. */
    fun openAutoInvestHistory() = router.openTab(0, 1)

    private fun loadPage(page: Int) {
        // Set before the request, so answers to earlier requests fail the check below.
        this.page = page
        view?.showLoading()
        // Captured so the check compares the report this request was for. If the user goes from
        // page 1 to page 2 before page 1 arrives, page 1's answer meets this.page == 2 and is
        // dropped.
        val report = report
        interactor.loadPage(report, page,
            { from, to, items -> main.post { if (this.page == page && this.report == report) view?.showPage(page, from, to, items) } },
            { main.post { view?.showError() } })
    }
}
