/*
 * Starts the app's dependency injection and records, once per process, the application context and
 * the display size in companion fields with public getters and private setters.
 */
package com.lorrerel

import android.app.Application
import android.content.Context
import com.lorrerel.di.appModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The application: starts Koin with the app's modules and keeps the application context and the
 * screen size that dialogs and bottom sheets are sized by.
 */
class MainApp : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = this
        // Read once in onCreate: this is the pixel size in the orientation at start, and the
        // fields are not updated when the device rotates.
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        startKoin {
            androidContext(this@MainApp)
            modules(appModules)
        }
    }

    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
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
