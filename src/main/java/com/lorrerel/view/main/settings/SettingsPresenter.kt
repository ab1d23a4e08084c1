/*
 * Forwards the Settings panel's actions: the password change to MainRouter and the rate prompt to
 * the shared DialogManager.
 */
package com.lorrerel.view.main.settings

import com.lorrerel.investing.dialogs.DialogManager
import com.lorrerel.view.main.MainRouter

/** The Settings panel's actions: change the sign-in password, rate the app. */
class SettingsPresenter(private val router: MainRouter) {
    fun changePassword() = router.changePassword()

    fun rateUs() {
        DialogManager.INSTANCE.showRateUs { }
    }
}
