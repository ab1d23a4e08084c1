/*
 * Fills the details screen from the item in NewsDetailsState. It shows the title, the text, and
 * two rows for feed and time formatted as in the news list. Its action bar opens the story's URL
 * in a WebBrowserFragment.
 */
package com.lorrerel.view.main.news.details

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrerel.architecturalpattern.view.BaseMvpFragment
import com.lorrerel.binding.EventDetailBinding
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.adapter.TextRowsAdapter
import com.lorrerel.utils.extension.viewBinding
import com.lorrerel.view.main.MainActivity
import com.lorrerel.view.main.news.NewsFragment
import com.lorrerel.view.main.news.WebBrowserFragment

/** A news item's details (NewsDetailsState): its title, feed and time, text, and the link to its full story when it has one. */
class NewsDetailsFragment : BaseMvpFragment(R.layout.event_detail) {
    private val state: NewsDetailsState by lazy { scope.get() }
    private val binding by viewBinding(EventDetailBinding::bind)

    override fun setupViews() {
        // Without an item the screen keeps its layout as inflated.
        val item = state.item ?: return
        binding.txtEventTitle.text = item.title
        binding.txtComment.text = item.text
        binding.eventDetailList.layoutManager = LinearLayoutManager(requireContext())
        binding.eventDetailList.adapter = TextRowsAdapter().apply {
            submit(listOf(getString(R.string.news_feed) to NewsFragment.feedName(item), getString(R.string.news_time) to NewsFragment.formatTime(item.time)))
        }
        binding.eventActionBar.isVisible = item.url != null
        binding.eventActionBar.setOnClickListener {
            // Opens the story through MainActivity.showDetail, so the host activity must be
            // MainActivity.
            item.url?.let { (requireActivity() as MainActivity).showDetail(WebBrowserFragment.newInstance(it)) }
        }
    }
}
