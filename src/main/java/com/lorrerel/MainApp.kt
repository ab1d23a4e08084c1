package com.lorrerel

import android.app.Application
import android.content.Context

/** The application: keeps the application context and the screen size that dialogs and bottom sheets are sized by. */
class MainApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    companion object {
        lateinit var appContext: Context
            private set

        var screenWidth: Int = 0
            private set

        var screenHeight: Int = 0
            private set
    }
}
