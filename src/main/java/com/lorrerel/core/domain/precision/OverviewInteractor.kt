/*
 * Gives the overview the current account from the AccountManager it was built with.
 */
package com.lorrerel.core.domain.precision

import com.lorrerel.profinanceapi.account.AccountManager
import com.lorrerel.profinanceapi.model.trading.Account

/** The figures of the session's current account, for the overview. */
class OverviewInteractor(private val accounts: AccountManager) {
    fun currentAccount(): Account? = accounts.currentAccount
}
