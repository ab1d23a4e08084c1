/*
 * Finds an order's instrument: first from the order itself, then by its symbol id in the session's
 * instrument cache; null when neither gives one.
 */
package com.lorrerel.core.model.order.data.source

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.trading.Instrument

/** Where an order's cells find what the order itself lacks: its instrument, from the session. */
class OrderInfoSource {
    fun instrument(order: Order): Instrument? =
        order.instrument ?: order.symbolId?.let { ApiAccess.session.instrumentCache.find(it) }
}
