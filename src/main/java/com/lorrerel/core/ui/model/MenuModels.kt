/*
 * Two small enums carrying the side menu's layout requests and its open state.
 */
package com.lorrerel.core.ui.model

/** What the side menu asks of its layout: show titles beside the icons or icons only. */
enum class MenuAction {
    EXPAND,
    COLLAPSE
}

/** The side menu was opened or closed. */
enum class MenuEvent {
    OPENED,
    CLOSED
}
