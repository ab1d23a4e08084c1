/*
 * The public constructor reads the primary locale and passes it to the private one; the argument
 * is evaluated before WebView's constructor runs, and init runs after it, putting the saved locale
 * back if it changed.
 */
package com.lorrerel.view.customViews

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.webkit.WebView
import java.util.Locale

/**
 * A WebView that keeps the app's language: creating a WebView can reset the resources' locale to
 * the system's, so the locale they had before is put back.
 */
class LocaleSafeWebView private constructor(context: Context, attrs: AttributeSet?, locale: Locale) : WebView(context, attrs) {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, context.resources.configuration.locales[0])

    init {
        val resources = context.resources
        if (resources.configuration.locales[0] != locale) {
            // Copies the current configuration and changes only its locale before applying it.
            val configuration = Configuration(resources.configuration).apply { setLocale(locale) }
            @Suppress("DEPRECATION")
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}
