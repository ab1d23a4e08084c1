package com.lorrerel.core.data.settings

import android.content.Context
import android.content.SharedPreferences
import com.lorrerel.MainApp
import com.lorrerel.core.ui.AppTheme
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.settings.AppType
import java.util.Locale

/**
 * The app's settings, kept in the application's shared preferences, and its feature flags.
 */
class SettingsHolder private constructor() {

    internal val preferences: SharedPreferences
        get() = MainApp.appContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    /** Which account's items lists show: in master view only the main account's. */
    class AccountSettings internal constructor(private val preferences: SharedPreferences) {
        val mainAccount: Account?
            get() = ApiAccess.accountManager.mainAccount

        val isMasterView: Boolean
            get() = preferences.getBoolean(KEY_MASTER_VIEW, false)
    }

    object FeatureFlags {
        @JvmStatic
        fun getTheme(): AppTheme =
            AppTheme.valueOf(instance.preferences.getString(KEY_THEME, null) ?: AppTheme.MAIN.name)

        @JvmStatic
        fun getAppType(): AppType = AppType.valueOf(MainApp.appContext.getString(R.string.app_type))

        @JvmStatic
        fun getAppLocale(): Locale = MainApp.appContext.resources.configuration.locales[0]

        @JvmStatic
        fun getAccountSettings(): AccountSettings = AccountSettings(instance.preferences)
    }

    companion object {
        private const val PREFERENCES_NAME = "settings"
        private const val KEY_THEME = "theme"
        private const val KEY_MASTER_VIEW = "master_view"

        val instance = SettingsHolder()
    }
}
