/*
 * Places a confirmed order through the API, then stores entry defaults. It saves the quantity or
 * the cash value, and the last symbol when showMessage is set, before calling the presenter's
 * onTimerDone. As a function from Order to Unit, it can be passed wherever such a callback is
 * taken.
 */
package com.lorrerel.view.main.order

import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.models.enums.AmountType
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.model.entities.Order

/**
 * Runs when the sheet is confirmed. It places the order the sheet confirms and remembers its
 * entry values.
 */
internal class PlaceOrderCallback(private val showMessage: Boolean, private val presenter: OrderPresenter) :
    Function1<Order, Unit> {
    override fun invoke(order: Order) {

        // If place throws, nothing below runs, so no defaults are saved and onTimerDone is not
        // called.
        ApiAccess.AppContext.orders().place(order)
        // For sources other than WEB_ORDERS_PANEL_CM, the entered quantity or cash value is saved
        // as the default for the next order.
        if (order.source() != OrderSource.WEB_ORDERS_PANEL_CM) {
            when (order.amountType()) {
                AmountType.QUANTITY -> SettingsHolder.FeatureFlags.saveQuantity(order.quantity())
                AmountType.CASH -> SettingsHolder.FeatureFlags.saveCashValue(order.cashValue())
                else -> {
                }
            }
        }
        // The last symbol is remembered only when a message is shown.
        if (showMessage) {
            SettingsHolder.FeatureFlags.saveLastSymbol(presenter.symbol.name())
        }
        // Runs after placing, whatever the amount type or source.
        presenter.onTimerDone?.invoke()
    }
}
