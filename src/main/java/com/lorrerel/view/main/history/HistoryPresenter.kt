package com.lorrerel.view.main.history

import android.os.Handler
import android.os.Looper
import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.architecturalpattern.mvp.BaseView
import com.lorrerel.core.domain.precision.HistoryInteractor
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.view.main.MainRouter
import java.util.Date

interface HistoryView : BaseView {
    fun showLoading()
    fun showPage(page: Int, from: Date, to: Date, orders: List<Order>)
    fun showError()
}

/**
 * The Account panel: the account's order history a page at a time (newest first), and the way to
 * its auto-invest history. The pages come on the main thread.
 */
class HistoryPresenter(private val router: MainRouter, private val interactor: HistoryInteractor) :
    BasePresenter<HistoryView>() {

    private val main = Handler(Looper.getMainLooper())
    private var page = 0

    override fun attachView(view: HistoryView) {
        super.attachView(view)
        loadPage(0)
    }

    override fun detachView() {
        interactor.stop()
        super.detachView()
    }

    fun olderPage() = loadPage(page + 1)

    fun newerPage() {
        if (page > 0) loadPage(page - 1)
    }

    /** The auto-invest history: the Account panel's second tab. */
    fun openAutoInvestHistory() = router.openTab(0, 1)

    private fun loadPage(page: Int) {
        this.page = page
        view?.showLoading()
        interactor.loadPage(page,
            { from, to, orders -> main.post { if (this.page == page) view?.showPage(page, from, to, orders) } },
            { main.post { view?.showError() } })
    }
}
