/*
 * Lets a dialog choose whether its window's content is laid out inside the system bars or behind
 * them.
 */
package com.lorrerel.architecturalpattern.mvp

import android.view.Window
import androidx.core.view.WindowCompat

/**
 * How a dialog screen's window meets the system bars: by default it draws behind them (edge to
 * edge) and pads its own content.
 */
interface WindowContract {
    val decorFitsSystemWindows: Boolean
        get() = false

    fun applyWindowInsets(window: Window?, decorFitsSystemWindows: Boolean) {
        // A null window is ignored.
        window?.let { WindowCompat.setDecorFitsSystemWindows(it, decorFitsSystemWindows) }
    }
}
