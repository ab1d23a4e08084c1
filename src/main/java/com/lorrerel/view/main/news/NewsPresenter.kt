/*
 * Feeds the News panel from the news box: while the panel is attached, every NewsLoadedEvent makes
 * the view show the box's current items on the main thread. Choosing a period empties the list,
 * applies the period to NewsFilter and shows the period the filter then holds.
 */
package com.lorrerel.view.main.news

import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.data.news.NewsItem
import com.lorrerel.profinanceapi.model.events.NewsLoadedEvent
import com.lorrerel.utils.settings.DatePeriod
import com.lorrerel.view.main.MainRouter
import com.lorrerel.view.main.filter.NewsFilter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** What the News panel shows: the period and its news. */
interface NewsView {
    fun showPeriod(period: DatePeriod)

    fun showNews(items: List<NewsItem>)
}

/**
 * The News panel: the news the news box loads for NewsFilter's period, while the panel is attached.
 * A new period shows no news until its own arrive (none when the user's profile has no news).
 */
class NewsPresenter(private val router: MainRouter) : BasePresenter<NewsView>() {
    private val disposables = CompositeDisposable()

    override fun attachView(view: NewsView) {
        super.attachView(view)
        disposables.add(
            EventBusHolder.listen(NewsLoadedEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe { this.view?.showNews(ApiAccess.newsBox.items) }
        )
        // On attach the filter keeps its current period, so the view shows that period with an
        // empty list until news arrive.
        selectPeriod(null)
    }

    override fun detachView() {
        // Uses clear rather than dispose, so the same container accepts the subscription made on
        // the next attach.
        disposables.clear()
        super.detachView()
    }

    fun getPeriods(): List<DatePeriod> = NewsFilter.INSTANCE.periods

    /** Loads the news of [period] (null: the current one). */
    fun selectPeriod(period: DatePeriod?) {
        view?.showNews(emptyList())
        NewsFilter.INSTANCE.applyPeriod(period)
        view?.showPeriod(NewsFilter.INSTANCE.period)
    }

    /** The details of the item NewsDetailsState holds, below the list. */
    fun openDetails() = router.showNewsItem()
}
