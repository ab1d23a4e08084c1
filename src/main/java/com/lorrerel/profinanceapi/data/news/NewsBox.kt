/*
 * Holds the news feeds and the items of the last load, both filled from the connection's messages.
 * subscribe and loadNews only send requests, and the answers arrive through onMessage. onMessage
 * adds feeds by id and swaps in each NewsMessage's items whole. items is volatile and is only
 * replaced, never changed, so a reader on another thread sees either the old list or the new one.
 */
package com.lorrerel.profinanceapi.data.news

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.messaging.MessageBroadcaster
import com.lorrerel.profinanceapi.model.events.NewsLoadedEvent
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.network.messages.NewsFeedsMessage
import com.lorrerel.profinanceapi.network.messages.NewsMessage
import com.lorrerel.profinanceapi.protocol.messages.NewsRequest
import com.lorrerel.profinanceapi.protocol.messages.NewsSubscribeRequest
import java.util.concurrent.ConcurrentHashMap

/** A news feed the user may read. */
class NewsFeed(val id: Int = 0, val name: String = "")

/** A news item of a [feed], published at [time] (epoch ms); [url] links its full story, when it has one. */
class NewsItem(
    val id: Long = 0,
    val feed: Int = 0,
    val time: Long = 0,
    val title: String = "",
    val text: String = "",
    val url: String? = null,
)

/**
 * The user's news: the feeds the server offers (sent with the login data, by id) and the items it
 * loaded last (loadNews), newest first; each load is posted as a NewsLoadedEvent.
 */
class NewsBox : MessageBroadcaster.Listener {
    /**
     * A later message overwrites a feed with the same id, and nothing here ever removes one.
     */
    private val newsFeeds = ConcurrentHashMap<Int, NewsFeed>()

    @Volatile
    var items: List<NewsItem> = emptyList()
        private set

    /**
     * Returns the live map and not a copy, so it also shows feeds that arrive later.
     */
    fun getNewsFeeds(): Map<Int, NewsFeed> = newsFeeds

    /** The server is to send the new items of [ids]. */
    fun subscribe(ids: IntArray) {
        ApiAccess.connection.send(NewsSubscribeRequest(ids))
    }

    /** Loads the newest [limit] items of [ids] dated from [start] to [end] (epoch ms). */
    fun loadNews(ids: IntArray, start: Long, end: Long, limit: Int) {
        ApiAccess.connection.send(NewsRequest(ids, start, end, limit))
    }

    override fun onMessage(message: Message) {
        when (message) {
            is NewsFeedsMessage -> message.feeds.forEach { newsFeeds[it.id] = it }
            is NewsMessage -> {
                // Each load replaces every item, even with an empty list; nothing is merged with
                // the previous load.
                items = message.items
                ApiAccess.eventBus.post(NewsLoadedEvent())
            }
        }
    }
}
