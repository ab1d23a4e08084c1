/*
 * Two empty marker classes for a separator row and a footer row.
 */
package com.lorrerel.utils.settings

/** The plain rows a legacy tool view puts between and after its property rows. */
object SettingsItem {
    class Separator

    class Footer
}
