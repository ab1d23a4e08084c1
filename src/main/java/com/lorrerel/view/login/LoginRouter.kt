/*
 * LoginActivity implements this interface. showLogs defaults to every LogLevel value, so a call
 * with no arguments asks for all entries.
 */
package com.lorrerel.view.login

import com.lorrerel.core.common.logging.LogLevel

/** Where the sign-in screen leads: the logs, the screen the server's login action names, out. */
interface LoginRouter {
    fun showLogs(levels: List<LogLevel> = LogLevel.values().toList())

    fun openScreen()

    fun logoutVelocity()

    fun finishWithResult(result: Int)
}
