package com.lorrerel.profinanceapi.infra.logging

import android.util.Log

/** The trading client's log (logcat, under one tag). */
class Logger(private val tag: String = "TradingApi") {
    fun error(message: String, error: Throwable?) {
        Log.e(tag, message, error)
    }

    fun info(message: String) {
        Log.i(tag, message)
    }
}
