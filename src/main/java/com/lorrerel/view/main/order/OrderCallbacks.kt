/*
 * Callbacks handed to the order API and the alert dialog as plain functions. Both act through the
 * presenter; the margin one posts to the main thread so that the panel is only touched there.
 */
package com.lorrerel.view.main.order

import android.os.Handler
import android.os.Looper
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.orders.MarginEstimate
import com.lorrerel.view.dialogs.AlertDialogView

/** Takes the server's margin estimate to the panel, on the main thread. */
internal class MarginEstimateCallback(private val presenter: OrderPresenter) : Function1<MarginEstimate, Unit> {
    override fun invoke(estimate: MarginEstimate) {
        // A new main-thread Handler is made for each estimate, and the panel is read only when the
        // post runs.
        Handler(Looper.getMainLooper()).post { presenter.panel?.showMargin(estimate) }
    }
}

/** The modify confirmation: on OK the changed order goes to the server when it differs from the old one. */
internal class ConfirmModifyCallback(
    private val title: String,
    private val message: String,
    private val presenter: OrderPresenter,
    private val order: Order,
    private val oldOrder: Order,
) : Function1<AlertDialogView, Unit> {
    override fun invoke(alert: AlertDialogView) {
        alert.setTitle { title }
        alert.setMessage { message }
        alert.setOnPositive {
            // An unchanged order sends nothing but still runs the timer callback.
            if (oldOrder.differsFrom(order)) ApiAccess.AppContext.orders().modify(order)
            presenter.onTimerDone?.invoke()
        }
    }
}
