/*
 * Sends each message to logcat under one tag and keeps a time-stamped copy in a bounded deque;
 * keep() and entries() share the instance lock, so threads may log while the logs screen reads.
 */
package com.lorrerel.profinanceapi.infra.logging

import android.util.Log
import com.lorrerel.core.common.logging.LogLevel

/**
 * The trading client's log: logcat, under one tag, and the last [CAPACITY] entries in memory for
 * the logs screen.
 */
class Logger(private val tag: String = "TradingApi") {
    class Entry(val time: Long, val level: LogLevel, val text: String)

    private val entries = ArrayDeque<Entry>()

    fun error(message: String, error: Throwable?) {
        Log.e(tag, message, error)
        /**
         * Only the throwable's toString() is kept, e.g. "Send failed: java.io.IOException:
         * closed"; its stack trace goes to logcat alone.
         */
        keep(LogLevel.ERROR, if (error != null) "$message: $error" else message)
    }

    fun info(message: String) {
        Log.i(tag, message)
        keep(LogLevel.INFO, message)
    }

    /** The kept entries of the given levels, oldest first. */
    @Synchronized
    fun entries(levels: Collection<LogLevel>): List<Entry> = entries.filter { it.level in levels }

    @Synchronized
    private fun keep(level: LogLevel, text: String) {
        // At CAPACITY the oldest entry goes first, so the 501st entry evicts the first one.
        if (entries.size == CAPACITY) entries.removeFirst()
        entries.addLast(Entry(System.currentTimeMillis(), level, text))
    }

    private companion object {
        const val CAPACITY = 500
    }
}
