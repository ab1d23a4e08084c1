/*
 * Each request class passes one of these codes to Request, and its constructor fields become the
 * request's payload. Replies are the message types named on each class.
 */
package com.lorrerel.profinanceapi.protocol.messages

// The market data requests: the instrument search, the news box and the notification items. (The
// last prices are Requests.kt's QuoteRequest.)

const val INSTRUMENT_SEARCH = 1301
/**
 * The four codes run consecutively, each used by the one request class below it.
 */
const val NEWS_SUBSCRIBE = 1303
const val NEWS = 1304
const val NOTIFICATION_ITEMS = 1305

/**
 * The instruments whose name, description, exchange or asset class hold [text], at most [limit];
 * only those of [exchanges] and of [assetClasses] (AssetClass keys) when these are not empty.
 * The answer is a SearchResultMessage.
 */
class InstrumentSearchRequest(
    val text: String,
    val exchanges: List<String>,
    val assetClasses: List<Int>,
    val limit: Int,
) : Request(INSTRUMENT_SEARCH)

/** The news feeds whose new items the server is to send. */
class NewsSubscribeRequest(val feeds: IntArray) : Request(NEWS_SUBSCRIBE)

/** The news of [feeds] dated from [from] to [to] (epoch milliseconds), the newest [limit]; answered with a NewsMessage. */
class NewsRequest(val feeds: IntArray, val from: Long, val to: Long, val limit: Int) : Request(NEWS)

/** The notification items of an account's [products]; answered with a NotificationItemsMessage. */
class NotificationItemsRequest(val accountId: Int, val products: List<Int>) : Request(NOTIFICATION_ITEMS)
