package com.lorrerel.core.domain.precision

/** The session's trades, for the screens that show them; the chart screen takes none of them. */
class TradesInteractor
