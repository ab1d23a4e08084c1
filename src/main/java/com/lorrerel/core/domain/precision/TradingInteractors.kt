/*
 * Reads the current account's positions, active orders and cash straight from the session cache on
 * every call. It also passes on trade updates from the app's event bus, so screens know when to
 * read again.
 */
package com.lorrerel.core.domain.precision

import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.entities.Position
import com.lorrerel.profinanceapi.model.events.TradeUpdateEvent
import com.lorrerel.profinanceapi.model.trading.Account
import com.lorrerel.profinanceapi.model.trading.Instrument
import io.reactivex.Observable
import java.math.BigDecimal

/** The current account's positions, working orders and cash from the session cache, and their changes. */
class PortfolioInteractor {
    fun account(): Account? = ApiAccess.accountManager.currentAccount

    /**
     * Positions are filtered by account id and sorted by id, so the order stays the same between
     * reads.
     */
    fun positions(account: Account): List<Position> =
        ApiAccess.session.cache.positions.values.filter { it.accountId == account.id }.sortedBy { it.id }

    fun workingOrders(account: Account): List<Order> =
        ApiAccess.session.cache.orders.values.filter { it.accountId == account.id && it.isActive }.sortedBy { it.orderId }

    /**
     * Null when the cache holds no state for the account.
     */
    fun cash(account: Account): BigDecimal? = ApiAccess.session.cache.accountStates[account.id]?.cash

    fun updates(): Observable<TradeUpdateEvent> = EventBusHolder.listen(TradeUpdateEvent::class.java)
}
