/*
 * Holds the news item picked in the list; it is null until one is picked.
 */
package com.lorrerel.view.main.news.details

import com.lorrerel.profinanceapi.data.news.NewsItem

/** The news item whose details show. */
class NewsDetailsState {
    var item: NewsItem? = null
}
