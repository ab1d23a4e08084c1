/*
 * Three choices: open a link, open a screen in the app, or hide the button.
 */
package com.lorrerel.profinanceapi.enums

/** What the sign-in screen's action button does, as the server's configuration says. */
enum class LoginAction {
    OPEN_URL,
    OPEN_SCREEN,
    HIDE,
}
