/*
 * Returns the fixed text it was built with, whatever alert scope it is given.
 */
package com.lorrerel.view.main.order

import com.lorrerel.view.dialogs.AlertMessageScope

internal class MessageCallback(private val text: String) :
    Function1<AlertMessageScope, String> {
    override fun invoke(message: AlertMessageScope): String {
        return text
    }
}
