/*
 * Keeps the Trading panel in step with the session. On attach it subscribes to the portfolio
 * interactor's updates and loads once. Each load reads the account's positions and working orders
 * into PortfolioState and pushes them to the view. Detach drops the subscription, so updates cause
 * no loads while no view is attached. Row taps and buttons route through MainRouter, the buttons
 * using the current instrument.
 */
package com.lorrerel.view.main.portfolio

import com.lorrerel.architecturalpattern.mvp.BasePresenter
import com.lorrerel.core.domain.precision.InstrumentsInteractor
import com.lorrerel.core.domain.precision.PortfolioInteractor
import com.lorrerel.investing.ui.marketinfo.MarketInfoFragment
import com.lorrerel.profinanceapi.enums.OrderSource
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.entities.Position
import com.lorrerel.view.main.MainRouter
import com.lorrerel.view.main.openOrder
import com.lorrerel.view.main.optionMaster.openOptionEntry
import com.lorrerel.view.main.optionMaster.openOrdersSettings
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.math.BigDecimal

/** What the Trading panel shows. */
interface PortfolioView {
    fun showPortfolio(accountName: String, cash: BigDecimal?, items: List<PortfolioState.Item>)
}

/** The rows of the Trading panel: the positions, then the working orders. */
class PortfolioState {
    /**
     * Sealed, so select and rowText cover both kinds without an else branch.
     */
    sealed class Item {
        class PositionItem(val position: Position) : Item()
        class OrderItem(val order: Order) : Item()
    }

    var items: List<Item> = emptyList()
        private set

    fun update(positions: List<Position>, orders: List<Order>) {
        // Positions always come first; e.g. two positions and three orders give five items, the
        // first two of them PositionItems.
        items = positions.map { Item.PositionItem(it) } + orders.map { Item.OrderItem(it) }
    }
}

/**
 * The Trading panel: the current account's positions and working orders from the session cache,
 * shown again on each trade update; a row opens its market info, New order the order panel.
 */
class PortfolioPresenter(
    private val router: MainRouter,
    private val state: PortfolioState,
    private val instrumentsInteractor: InstrumentsInteractor,
    private val portfolioInteractor: PortfolioInteractor,
) : BasePresenter<PortfolioView>() {
    private val disposables = CompositeDisposable()

    override fun attachView(view: PortfolioView) {
        super.attachView(view)
        // Updates are handled on the main thread, where load touches the view; the first load then
        // runs at once rather than waiting for an update.
        disposables.add(portfolioInteractor.updates().observeOn(AndroidSchedulers.mainThread()).subscribe { load() })
        load()
    }

    override fun detachView() {
        disposables.clear()
        super.detachView()
    }

    fun load() {
        // With no account nothing is updated or shown, and the view keeps what it last showed.
        val account = portfolioInteractor.account() ?: return
        state.update(portfolioInteractor.positions(account), portfolioInteractor.workingOrders(account))
        view?.showPortfolio(account.displayName(), portfolioInteractor.cash(account), state.items)
    }

    fun select(item: PortfolioState.Item) {
        router.openMarketInfo(
            when (item) {
                is PortfolioState.Item.PositionItem -> MarketInfoFragment.newInstance(item.position)
                is PortfolioState.Item.OrderItem -> MarketInfoFragment.newInstance(item.order)
            }
        )
    }

    /** A new order on the current instrument. */
    fun newOrder() {
        // Does nothing when no instrument is current; openOptions behaves the same way.
        instrumentsInteractor.current()?.let { router.openOrder(it, OrderSource.MOB_PORTFOLIO_MANAGER, "PortfolioFragment") }
    }

    /** The option master on the current instrument: its option chain and paper positions. */
    fun openOptions() {
        instrumentsInteractor.current()?.let { router.openOptionEntry(it) }
    }

    fun openOrdersSettings() = router.openOrdersSettings()
}
