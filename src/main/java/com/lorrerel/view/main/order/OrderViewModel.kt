/*
 * Holds at most one open order panel presenter in a shared scope, and shows that presenter's panel
 * on the Order screen. OrderViewModel swaps presenters, clearing callbacks on the one it drops.
 * OrderFragment looks the current presenter up through the activity's scope each time and moves
 * its panel into a fresh frame. While started, it runs the margin timer and listens on the event
 * bus for order answers and trade updates. onStop clears the listeners and then cancels the timer.
 */
package com.lorrerel.view.main.order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.lorrerel.architecturalpattern.mvp.BaseMvpActivity
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.ratereview.RateUsPrompter
import com.lorrerel.profinanceapi.model.events.OrderResponseEvent
import com.lorrerel.profinanceapi.model.events.TradeUpdateEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** The main screen's open order panel (one at a time): its presenter, which the Order panel shows. */
class OrderViewModel(private val context: Context) {
    var presenter: OrderPresenter? = null
        private set

    /**
     * Clears callbacks on the presenter being replaced before taking the new one, so only the
     * current presenter keeps its callbacks; opening the same presenter again clears that
     * presenter's own callbacks.
     */
    fun open(presenter: OrderPresenter) {
        this.presenter?.clearCallbacks()
        this.presenter = presenter
    }

    fun close() {
        presenter?.clearCallbacks()
        presenter = null
    }
}

/**
 * The Order panel's screen: the open order panel, with the server's answers to its order (each one
 * the server takes counted towards the review prompt) and the account's cash kept current; polling
 * margin while it shows.
 */
class OrderFragment : Fragment() {
    private val disposables = CompositeDisposable()

    /**
     * Read afresh on every access, so it follows open and close; null when the activity is not a
     * BaseMvpActivity, its scope is null or no panel is open.
     */
    private val presenter: OrderPresenter?
        get() = (activity as? BaseMvpActivity<*, *>)?.scope?.get<OrderViewModel>()?.presenter

    /**
     * With no presenter or no panel the screen is an empty frame.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).also { frame ->
            presenter?.panel?.let { panel ->
                (panel.parent as? ViewGroup)?.removeView(panel)
                frame.addView(panel)
            }
        }

    override fun onStart() {
        super.onStart()
        // The presenter is captured here, so the listeners below keep serving it until onStop even
        // if another panel is opened in the meantime.
        val presenter = presenter ?: return
        presenter.onStart()
        presenter.startMarketOperationMarginTimer()
        disposables.add(EventBusHolder.listen(OrderResponseEvent::class.java)
            .filter { it.order === presenter.currentOrder || it.order.orderId() == presenter.modifiedOrder?.orderId() }
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                presenter.panel?.showResponse(it)
                RateUsPrompter(requireActivity()).onOrderAnswer(requireActivity(), it.status)
            })
        // Every trade update refreshes the panel, with no filter.
        disposables.add(EventBusHolder.listen(TradeUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread()).subscribe { presenter.onRefresh() })
    }

    override fun onStop() {
        disposables.clear()
        presenter?.cancelMarketOperationMarginTimer()
        super.onStop()
    }
}
