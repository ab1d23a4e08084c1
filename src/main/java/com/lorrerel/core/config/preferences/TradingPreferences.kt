/*
 * A thin front for the order ticket. It forwards order defaults to SettingsHolder, and its two
 * flags return fixed false values rather than reading stored settings.
 */
package com.lorrerel.core.config.preferences

import com.lorrerel.core.data.settings.SettingsHolder

/** The order ticket's trading preferences, kept in the app's settings. */
object TradingPreferences {
    /** Sizes step in cash amounts where the account trades on margin; the server's accounts trade on cash. */
    fun hasMarginSupport(): Boolean = false

    /**
     * Returns the same OrderPreferences object that SettingsHolder.orderDefaults returns; nothing
     * is built or copied.
     */
    fun orderDefaults(): SettingsHolder.OrderPreferences = SettingsHolder.orderDefaults()

    /** Whether a saved default of Stop (2) opens the ticket on the alternate stop type (100). */
    fun isAlternateOrderTypeEnabled(): Boolean = false
}
