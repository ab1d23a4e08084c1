/*
 * Hands out one shared Theme through instance or current(). Each colour is looked up through the
 * application context on every access, not stored, so no activity context is needed.
 */
package com.lorrerel.utils.theme

import androidx.core.content.ContextCompat
import com.lorrerel.MainApp
import com.lorrerel.tradethepool.R

/** The colours the trading screens draw order types and actions in, from the app's resources. */
class ThemeHolder private constructor() {
    val theme = Theme()

    class Theme internal constructor() {
        val marketColor: Int
            get() = color(R.color.order_type_market)
        val limitColor: Int
            get() = color(R.color.order_type_limit)
        val stopColor: Int
            get() = color(R.color.order_type_stop)

        fun primaryColor(): Int = color(R.color.order_primary)

        private fun color(id: Int) = ContextCompat.getColor(MainApp.appContext, id)
    }

    companion object {
        /**
         * A plain static field, so Java reads ThemeHolder.instance directly.
         */
        @JvmField
        val instance = ThemeHolder()

        fun current(): Theme = instance.theme
    }
}
