package com.lorrerel.profinanceapi.account

import com.lorrerel.profinanceapi.model.trading.Account

/**
 * The accounts of the session: the main one is the first the server sends, the current one the
 * one the user trades on (the main one until another is chosen).
 */
class AccountManager {
    private val accounts = LinkedHashMap<Int, Account>()
    private var currentId: Int? = null

    val mainAccount: Account?
        get() = accounts.values.firstOrNull()

    var currentAccount: Account?
        get() = currentId?.let { accounts[it] } ?: mainAccount
        set(value) {
            currentId = value?.id
        }

    fun putAccount(account: Account) {
        accounts[account.id] = account
    }

    fun findAccount(id: Int): Account? = accounts[id]

    /** The account a report names by its name; null for none. */
    fun findAccount(name: String?): Account? = accounts.values.firstOrNull { it.name == name }

    fun clear() {
        accounts.clear()
        currentId = null
    }
}
