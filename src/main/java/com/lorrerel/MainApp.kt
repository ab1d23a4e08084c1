package com.lorrerel

import android.app.Application

/** The application: keeps the screen size that dialogs and bottom sheets are sized by. */
class MainApp : Application() {

    override fun onCreate() {
        super.onCreate()
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
    }

    companion object {
        var screenWidth: Int = 0
            private set

        var screenHeight: Int = 0
            private set
    }
}
