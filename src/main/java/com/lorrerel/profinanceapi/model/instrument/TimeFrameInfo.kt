package com.lorrerel.profinanceapi.model.instrument

import com.lorrerel.profinanceapi.model.enums.HistoryType

/** A time frame of a history: its name, its bar [period] in minutes (0: ticks) and what its bars are built from. */
class TimeFrameInfo(val timeFrame: String, val period: Int, val historyType: HistoryType) {
    /** The bar period, in minutes. */
    val minutes: Int get() = period
}
