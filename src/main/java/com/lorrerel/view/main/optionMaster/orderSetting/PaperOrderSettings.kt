/*
 * Every property reads or writes the shared preferences on each access, with nothing cached, so a
 * saved value reaches the next pick at once. Writes go through apply, which stores them
 * asynchronously.
 */
package com.lorrerel.view.main.optionMaster.orderSetting

import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.trading.Account

/**
 * What the option entry books a picked option with, as the orders settings saved it: the side
 * (0 buy, 1 sell), the contracts and the account (none saved: the session's current one).
 */
object PaperOrderSettings {
    /** The contracts a pick may take. */
    val quantities = listOf(1, 2, 5, 10)

    private const val KEY_SIDE = "paper_side"
    private const val KEY_QUANTITY = "paper_quantity"
    private const val KEY_ACCOUNT = "paper_account"
    private val preferences
        get() = SettingsHolder.instance.preferences

    var side: Int
        get() = preferences.getInt(KEY_SIDE, 0)
        set(value) = preferences.edit().putInt(KEY_SIDE, value).apply()

    /**
     * Defaults to 1, the first quantity. A stored int is returned as is, even when it is not in
     * quantities.
     */
    var quantity: Int
        get() = preferences.getInt(KEY_QUANTITY, quantities.first())
        set(value) = preferences.edit().putInt(KEY_QUANTITY, value).apply()

    /** The saved account, if the session still has it; else the current account. */
    var account: Account?
        get() = ApiAccess.accountManager.findAccount(preferences.getInt(KEY_ACCOUNT, -1)) ?: ApiAccess.accountManager.currentAccount
        set(value) = preferences.edit().putInt(KEY_ACCOUNT, value?.id ?: -1).apply()
}
