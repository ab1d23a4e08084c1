package com.lorrerel.profinanceapi.enums

/** What an instrument's contracts deliver (utils.TradeLabels.getExpirationTypeLabel). */
enum class ExpirationType { CONTRACT, BETS, SECURITIES, DEFAULT }

/** The unit of a stop offset. */
enum class OffsetType { LOTS, POINTS, PERCENT }

/** A corporate action on a position, as the server numbers it (by ordinal). */
enum class CorporateActionType { NONE, BONUS_ISSUE, CASH_DIVIDENDS, STOCK_DIVIDENDS, STOCK_SPLIT, SPIN_OFF, RIGHTS_ISSUE }
