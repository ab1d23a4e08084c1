/*
 * Volatile fields make a write on one thread visible to reads on others. clear() returns all three
 * to their starting values, and Session.reset() calls it.
 */
package com.lorrerel.profinanceapi.app.session

/**
 * Who is signed in: the login and password the user gave (kept in memory only) and whether the
 * server calls it a demo login.
 */
class LoginAccount {
    @Volatile var login: String = ""
    @Volatile var password: String = ""
    @Volatile var isDemo: Boolean = false

    val isRealAccount: Boolean
        get() = !isDemo

    fun clear() {
        login = ""
        password = ""
        isDemo = false
    }
}

/** The server the session is connected to, as it names itself (code 75). */
class ServerInfo(val id: Int = 0, val name: String? = null)
