/*
 * Keeps accounts in a LinkedHashMap by id, so insertion order gives both the main account (the
 * first put) and the list order. Putting an existing id replaces the entry in its old place. The
 * current account is held as an id and looked up on each read. It therefore follows a replaced
 * entry and falls back to the main account when unset or unknown.
 */
package com.lorrerel.profinanceapi.account

import com.lorrerel.profinanceapi.model.trading.Account

/**
 * The accounts of the session: the main one is the first the server sends, the current one the
 * one the user trades on (the main one until another is chosen).
 */
class AccountManager {
    private val byId = LinkedHashMap<Int, Account>()
    private var currentId: Int? = null

    val mainAccount: Account?
        get() = byId.values.firstOrNull()

    var currentAccount: Account?
        get() = currentId?.let { byId[it] } ?: mainAccount
        set(value) {
            currentId = value?.id
        }

    /** The session's accounts, in the order the server sent them. */
    val accounts: List<Account>
        get() = byId.values.toList()

    /** The account an order goes to unless another is picked: the current one. */
    fun defaultAccount(): Account? = currentAccount

    fun putAccount(account: Account) {
        byId[account.id] = account
    }

    fun findAccount(id: Int): Account? = byId[id]

    /** The account a report names by its name; null for none. */
    fun findAccount(name: String?): Account? = byId.values.firstOrNull { it.name == name }

    fun clear() {
        byId.clear()
        currentId = null
    }
}
