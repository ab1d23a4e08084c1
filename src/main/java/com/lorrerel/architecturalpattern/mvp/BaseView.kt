/*
 * Contract that the base activities and fragments implement. The four setup hooks default to doing
 * nothing, so a screen overrides only the ones it needs.
 */
package com.lorrerel.architecturalpattern.mvp

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * A screen of the MVP pattern: its contexts, its host activity and the setup hooks that the base
 * activities and fragments run in order once the screen's views exist.
 */
interface BaseView {
    fun appContext(): Context

    fun viewContext(): Context

    fun baseActivity(): FragmentActivity

    fun setToolbarTitle(title: String)

    fun setupViews() {}

    fun bindViews() {}

    fun initPresenter() {}

    fun attachPresenter() {}

    /** The application context, as a property. */
    val appContext: Context
        get() = appContext()

    /** Feature gates a screen narrows: its AI features, and whether it is enabled at all. */
    fun isAiSupported(): Boolean = false

    /**
     * Defaults to true; a screen overrides it to report itself as disabled.
     */
    fun isEnabled(): Boolean = true
}
