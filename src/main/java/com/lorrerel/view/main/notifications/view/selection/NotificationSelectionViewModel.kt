/*
 * Holds the notification picked in the list for the screens sharing this ViewModel. selectItem is
 * its only writer, and nothing here clears it back to null.
 */
package com.lorrerel.view.main.notifications.view.selection

import androidx.lifecycle.ViewModel
import com.lorrerel.profinanceapi.model.notifications.NotificationItem

/** The notification item the user picked in the list. */
class NotificationSelectionViewModel : ViewModel() {
    var selectedItem: NotificationItem? = null
        private set

    fun selectItem(item: NotificationItem) {
        selectedItem = item
    }
}
