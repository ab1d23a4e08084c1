/*
 * Asks the server for the notification items of the current account and the given product ids, and
 * suspends until the request answers.
 */
package com.lorrerel.view.main.notifications.domain

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.notifications.NotificationItem
import com.lorrerel.profinanceapi.network.messages.NotificationItemsMessage
import com.lorrerel.profinanceapi.protocol.messages.NotificationItemsRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The notification items of the current account's products among [invoke]'s product ids, newest
 * first, as the server keeps them; none without an account or an answer.
 */
class FilterItemsUseCase {
    suspend operator fun invoke(productIds: Set<Int>): List<NotificationItem> {
        // Without a current account this returns an empty list and sends no request.
        val account = ApiAccess.accountManager.currentAccount ?: return emptyList()
        // A response other than a NotificationItemsMessage gives an empty list, and onComplete
        // also resumes with an empty list.
        return suspendCancellableCoroutine { continuation ->
            ApiAccess.connection.sendRequest(
                name = "Notification items",
                request = NotificationItemsRequest(account.id, productIds.toList()),
                onComplete = { continuation.resume(emptyList()) },
                onResponse = { continuation.resume((it as? NotificationItemsMessage)?.items.orEmpty()) },
            )
        }
    }
}
