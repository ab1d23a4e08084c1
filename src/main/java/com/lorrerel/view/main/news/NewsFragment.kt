/*
 * Lists the news of the chosen period as rows of title and feed with time, and passes the user's
 * choices to NewsPresenter. The toolbar opens a period chooser. A row tap stores its item in
 * NewsDetailsState before asking the presenter to open the details, which read the item from
 * there.
 */
package com.lorrerel.view.main.news

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.mvp.BaseFragment
import com.lorrerel.binding.EventListBinding
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.data.news.NewsItem
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.adapter.TextRowsAdapter
import com.lorrerel.utils.extension.DateExtensions
import com.lorrerel.utils.extension.DateStyle
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.utils.settings.DatePeriod
import com.lorrerel.view.main.news.details.NewsDetailsState
import java.util.Date

/** The News panel's list: the period (a tap picks another) and its news; a tap on an item shows its details. */
class NewsFragment : BaseFragment<NewsPresenter>(R.layout.event_list), NewsView {
    override val presenter: NewsPresenter by lazy { scope.get() }
    private val detailsState: NewsDetailsState by lazy { scope.get() }
    private val binding by viewBinding(EventListBinding::bind)
    /**
     * Kept in step with the adapter's rows so a tapped index finds its item.
     */
    private var items = emptyList<NewsItem>()
    private val adapter = TextRowsAdapter { index ->
        detailsState.item = items[index]
        presenter.openDetails()
    }

    override fun setupViews() {
        super.setupViews()
        binding.eventList.layoutManager = LinearLayoutManager(requireContext())
        binding.eventList.adapter = adapter
        binding.toolbar.setOnClickListener { pickPeriod() }
    }

    private fun pickPeriod() {
        val periods = presenter.getPeriods()
        ViewStack.instance.showChoice<DatePeriod> { dialog ->
            dialog.setTitle { getString(R.string.news_period_title) }
            dialog.itemsTitle { periods.map { it.toString() } }
            dialog.itemsValue { periods }
            // Preselects the period that showPeriod last stored in the title's tag, or none before
            // the first one.
            dialog.itemDefault { binding.txtEventTitle.tag as? DatePeriod }
            dialog.choice { presenter.selectPeriod(it) }
        }
    }

    override fun showPeriod(period: DatePeriod) {
        binding.txtEventTitle.tag = period
        binding.txtEventTitle.text = getString(R.string.news_period, period.toString())
    }

    override fun showNews(items: List<NewsItem>) {
        this.items = items
        // Each row is the title over the feed name and the short date and time, joined by a middle
        // dot.
        adapter.submit(items.map { it.title to "${feedName(it)} · ${formatTime(it.time)}" })
        // Also shows right after a period change, because the presenter first sends an empty list.
        binding.placeholder.isVisible = items.isEmpty()
    }

    companion object {
        /**
         * An unknown feed id gives an empty name.
         */
        fun feedName(item: NewsItem): String = ApiAccess.newsBox.getNewsFeeds()[item.feed]?.name.orEmpty()

        /**
         * time is in epoch milliseconds and is shown with short date and time styles; the details
         * screen uses the same format.
         */
        fun formatTime(time: Long): String = DateExtensions.formatDateTime(Date(time), DateStyle.SHORT, DateStyle.SHORT, null, null)
    }
}
