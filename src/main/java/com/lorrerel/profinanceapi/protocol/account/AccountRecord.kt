/*
 * Gson fills this record from the server's JSON; isActive is read from the active key, and every
 * field has a default. toAccount turns it into the model's Account. The notification, watchlist
 * and news settings are nested in a UserProfile, and the money figures are set afterwards.
 */
package com.lorrerel.profinanceapi.protocol.account

import com.google.gson.annotations.SerializedName
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.profinanceapi.model.user.UserProfile

/** An account as the server sends it (codes 1 and 56), with its user's rules and its plans. */
class AccountRecord(
    val id: Int = 0,
    val name: String? = null,
    @SerializedName("active") val isActive: Boolean = true,
    val firstCommissionPlanId: Int = 0,
    val secondCommissionPlanId: Int = 0,
    val thirdCommissionPlanId: Int = 0,
    val emailNotificationEnabled: Boolean = false,
    val pushNotificationEnabled: Boolean = false,
    val maxWatchlistSymbols: Int = 0,
    val newsAvailable: Boolean = false,
    val products: List<Int> = emptyList(),
    val balance: Double = 0.0,
    val equity: Double = 0.0,
    val openProfit: Double = 0.0,
) {
    /**
     * A missing name falls back to the id as text, so 4021 becomes "4021". The products list
     * becomes a set, so duplicates collapse.
     */
    fun toAccount(): Account = Account(
        id, name ?: id.toString(),
        UserProfile(emailNotificationEnabled, pushNotificationEnabled, maxWatchlistSymbols, newsAvailable),
        firstCommissionPlanId, secondCommissionPlanId, thirdCommissionPlanId, products.toSet()
    ).also { it.setFigures(balance, equity, openProfit) }
}
