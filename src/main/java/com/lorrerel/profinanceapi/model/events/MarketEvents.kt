package com.lorrerel.profinanceapi.model.events

/** The server sent new prices (data.market.MarketData). */
class QuotesUpdatedEvent

/** The news box loaded news items (data.news.NewsBox). */
class NewsLoadedEvent
