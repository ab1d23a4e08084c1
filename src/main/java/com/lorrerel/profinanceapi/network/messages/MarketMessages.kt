package com.lorrerel.profinanceapi.network.messages

import com.lorrerel.profinanceapi.data.news.NewsFeed
import com.lorrerel.profinanceapi.data.news.NewsItem
import com.lorrerel.profinanceapi.model.notifications.NotificationItem
import com.lorrerel.profinanceapi.protocol.data.InstrumentRecord

// The market data (protocol.messages.MarketRequests): instruments, news, notification items.

/** Code 1301: the answer to an instrument search: the instruments that match, best first. */
class SearchResultMessage(val instruments: List<InstrumentRecord> = emptyList()) : Message(1301)

/** Code 1303: the news feeds the user may read (sent with the login data). */
class NewsFeedsMessage(val feeds: List<NewsFeed> = emptyList()) : Message(1303)

/** Code 1304: news items, newest first: the answer to a news request. */
class NewsMessage(val items: List<NewsItem> = emptyList()) : Message(1304)

/** Code 1305: the notification items of the products a request named, newest first. */
class NotificationItemsMessage(val items: List<NotificationItem> = emptyList()) : Message(1305)
