package com.lorrerel.profinanceapi.model.enums

/** What a history's bars are built from: trades, or bid quotes. */
enum class HistoryType { TRADE, BID }
