package com.lorrerel.profinanceapi

import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.profinanceapi.account.AccountManager
import com.lorrerel.profinanceapi.app.session.Session
import java.util.Locale

/**
 * The one access point to the trading client: its session and the parts built on it.
 */
object ApiAccess {
    val session = Session()
    val accountManager: AccountManager
        get() = session.accountManager

    /** Client settings: formats follow the app's locale. */
    class Settings internal constructor() {
        val locale: Locale
            get() = SettingsHolder.FeatureFlags.getAppLocale()
    }

    /** The running client as the app's code reaches it. */
    object AppContext {
        @JvmStatic
        val instance: Session
            get() = session

        @JvmStatic
        val settings = Settings()

        @JvmStatic
        val session: Session
            get() = ApiAccess.session
    }
}
