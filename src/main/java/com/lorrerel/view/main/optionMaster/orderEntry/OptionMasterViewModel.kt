/*
 * Chain data takes one path: a Code2201Message reaches a broadcaster listener, is posted to the
 * main thread, and goes into onChain. onChain rebuilds the three chain columns and then the risk
 * column, while a pick adds a position and rebuilds only the risk. Callers run load first, then
 * startUpdates and stopUpdates in pairs; updateMode tells the view how much to redraw. All list
 * state changes on the main thread, and setting updateMode.value requires it.
 */
package com.lorrerel.view.main.optionMaster.orderEntry

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.lorrerel.MainApp
import com.lorrerel.core.domain.precision.QuotesInteractor
import com.lorrerel.core.ui.value.ValueHolder
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.profinanceapi.enums.InstrumentType
import com.lorrerel.profinanceapi.messaging.MessageBroadcaster
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.model.trading.PaperPosition
import com.lorrerel.profinanceapi.network.messages.Code2201Message
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.network.messages.OptionRecord
import com.lorrerel.profinanceapi.protocol.messages.OptionChainRequest
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.settings.GreekField
import com.lorrerel.view.main.marketOperation.marketOperationSimple.MarketOperationSimpleItem
import com.lorrerel.view.main.optionMaster.orderSetting.PaperOrderSettings
import com.lorrerel.view.main.optionMaster.risk.ChangeType
import com.lorrerel.view.main.optionMaster.risk.OptionsInfo
import com.lorrerel.view.main.optionMaster.risk.PayoffCalculator
import com.lorrerel.view.main.optionMaster.risk.PortfolioMetrics
import com.lorrerel.view.main.optionMaster.risk.PortfolioRiskCalculator
import com.lorrerel.view.main.optionMaster.risk.Series
import java.math.BigDecimal
import java.util.Locale

/**
 * The option master of one underlying: its option chain from the trading server (calls on the
 * left, strikes in the centre, puts on the right), repriced every second while the entry shows,
 * and the paper positions picked from it with their risk: the portfolio's metrics
 * (PortfolioRiskCalculator) and its payoff (PayoffCalculator) at the underlying's last price.
 * One per "OPTION_MASTER" scope, shared by the option master's dialogs.
 */
class OptionMasterViewModel {
    /**
     * This class sets only UPDATE_ALL and UPDATE_VISIBLE; NONE is just the starting value.
     */
    enum class UpdateMode { NONE, UPDATE_ALL, UPDATE_VISIBLE }

    /** UPDATE_ALL: the rows changed; UPDATE_VISIBLE: another underlying, the lists start at the top. */
    val updateMode = MutableLiveData(UpdateMode.NONE)
    /**
     * Cleared only when load switches the underlying. updateRisk reads it after every chain and
     * every pick.
     */
    val positions: MutableList<PaperPosition> = ArrayList()
    var metrics: PortfolioMetrics? = null
        private set
    /** The payoff: now, at expiry and with the what-if (PayoffCalculator.buildSeries). */
    var payoff: List<Series>? = null
        private set

    /**
     * The getters hand out these same ArrayList objects as read-only Lists, so the view sees every
     * later clear and add without receiving new lists.
     */
    private val leftItems = ArrayList<MarketOperationSimpleItem>()
    private val centerItems = ArrayList<MarketOperationSimpleItem>()
    private val rightItems = ArrayList<MarketOperationSimpleItem>()
    private val riskItems = ArrayList<MarketOperationSimpleItem>()
    /**
     * Broadcaster messages are posted through this handler so that onChain runs on the main
     * thread.
     */
    private val main = Handler(Looper.getMainLooper())
    private val quotes = QuotesInteractor()
    /**
     * A what-if with both values at zero, passed to both calculators; nothing here changes it.
     */
    private val whatIf = OptionsInfo(ChangeType.TIME_CHANGE, 0.0, 0.0)
    private var underlying: Instrument? = null
    /**
     * Keyed by option name and carried over between chains, so an option picked earlier stays the
     * same Instrument object.
     */
    private var options: Map<String, Instrument> = emptyMap()
    /**
     * Non-null exactly while subscribed. It is also the identity that posted chains are checked
     * against after a stop or restart.
     */
    private var listener: MessageBroadcaster.Listener? = null

    fun getLeftItems(): List<MarketOperationSimpleItem> = leftItems

    fun getCenterItems(): List<MarketOperationSimpleItem> = centerItems

    fun getRightItems(): List<MarketOperationSimpleItem> = rightItems

    fun getRiskItems(): List<MarketOperationSimpleItem> = riskItems

    /** Shows the chain of the underlying with [symbolId]; another underlying starts without positions. */
    fun load(symbolId: SymbolId) {
        // An id missing from the cache leaves everything as it was.
        val instrument = ApiAccess.session.instrumentCache.find(symbolId) ?: return
        // Reference equality: the same instrument object keeps its chain and its positions.
        if (instrument === underlying) return
        // Must run before underlying is replaced, because stopUpdates sends the stop request for
        // the current underlying's name and route.
        stopUpdates()
        underlying = instrument
        options = emptyMap()
        positions.clear()
        listOf(leftItems, centerItems, rightItems, riskItems).forEach { it.clear() }
        updateMode.value = UpdateMode.UPDATE_VISIBLE
    }

    /** Asks the server for the chain (and the underlying's last prices, which move it) until [stopUpdates]. */
    fun startUpdates() {
        val underlying = underlying ?: return
        // Prevents a second listener and a duplicate chain request.
        if (listener != null) return
        val listener = object : MessageBroadcaster.Listener {
            override fun onMessage(message: Message) {
                // Matches on the underlying captured at start, so chains for any other symbol are
                // ignored.
                if (message is Code2201Message && message.symbol == underlying.name) {
                    // Drops chains posted before stopUpdates ran or before a later start replaced
                    // the listener.
                    main.post { if (this@OptionMasterViewModel.listener === this) onChain(underlying, message) }
                }
            }
        }
        this.listener = listener
        ApiAccess.messageBroadcaster.addListener(listener)
        // The request carries true here and false in stopUpdates, and it is sent only while the
        // connection is open. The listener is registered either way.
        if (ApiAccess.connection.isOpen) ApiAccess.connection.send(OptionChainRequest(underlying.name, underlying.route.routeId, true))
        quotes.subscribe(underlying) {}
    }

    fun stopUpdates() {
        val underlying = underlying ?: return
        // Does nothing when not started, so a second call is a no-op.
        ApiAccess.messageBroadcaster.removeListener(listener ?: return)
        listener = null
        quotes.unsubscribe()
        if (ApiAccess.connection.isOpen) ApiAccess.connection.send(OptionChainRequest(underlying.name, underlying.route.routeId, false))
    }

    /** Books [quantity] contracts of [option] on [side] (0 buy, 1 sell) at its chain price as a paper position. */
    fun pick(option: Instrument, record: OptionRecord, rate: Double, side: Int = PaperOrderSettings.side, quantity: Int = PaperOrderSettings.quantity) {
        // Price, volatility and rate are frozen at pick time, so later chains do not change the
        // position's open price. The defaults and the account are read from PaperOrderSettings on
        // each call, so saved settings apply to the next pick.
        positions.add(PaperPosition(option, BigDecimal(quantity), side, record.price, record.volatility, rate, PaperOrderSettings.account))
        updateRisk()
        updateMode.value = UpdateMode.UPDATE_ALL
    }

    private fun onChain(underlying: Instrument, chain: Code2201Message) {
        // The chain carries the underlying's price. Writing it to the instrument is what
        // updateRisk later reads as the current price.
        underlying.setLastPrice(BigDecimal.valueOf(chain.price))
        // The map is rebuilt from this chain only: names absent now drop out, known names keep
        // their Instrument, and new names get one. This must happen before the rows are built,
        // because row() looks options up here.
        options = chain.options.associate { it.name to (options[it.name] ?: option(underlying, it)) }
        val calls = chain.options.filter { it.call }
        // Puts are keyed by (days, strike) so each one pairs with the call of the same expiry and
        // strike.
        val puts = chain.options.filter { !it.call }.associateBy { it.days to it.strike }
        leftItems.clear()
        centerItems.clear()
        rightItems.clear()
        // Rows follow the chain's call order. A call with no matching put adds no right row, so
        // the right column can hold fewer rows than the others, and a put with no matching call is
        // never shown.
        for (call in calls) {
            leftItems.add(row(call, chain.rate))
            // Example: strike 105.5 at 30 days formats as "105.50" and 30 in the strike row.
            centerItems.add(MarketOperationSimpleItem(string(R.string.options_strike_row).format(Locale.US, price(call.strike), call.days)))
            puts[call.days to call.strike]?.let { rightItems.add(row(it, chain.rate)) }
        }
        updateRisk()
        updateMode.value = UpdateMode.UPDATE_ALL
    }

    private fun row(record: OptionRecord, rate: Double): MarketOperationSimpleItem {
        // getValue throws for an unknown name, but onChain has filled options from the same chain
        // first.
        val option = options.getValue(record.name)
        // A tap books the record and rate from this chain, not from any later one.
        return MarketOperationSimpleItem(price(record.price)) { pick(option, record, rate) }
    }

    private fun option(underlying: Instrument, record: OptionRecord) =
        Instrument(record.name, underlying.route, false).apply {
            setOption(if (record.call) InstrumentType.OPTION_CALL_VANILLA else InstrumentType.OPTION_PUT_VANILLA,
                record.strike, record.days.toLong(), underlying, BigDecimal(record.contractSize))
            // Options show prices with the underlying's precision.
            info.precision = underlying.info.precision
        }

    /** The positions, then the portfolio's value, premium and greeks, then the payoff's range at expiry. */
    private fun updateRisk() {
        // Cleared first, so with no price or no positions the risk column is empty. In that case
        // metrics and payoff keep their last values.
        riskItems.clear()
        val price = underlying?.lastPrice?.toDouble() ?: return
        if (positions.isEmpty()) return
        positions.forEach {
            riskItems.add(MarketOperationSimpleItem(string(R.string.options_position_row).format(
                string(if (it.side == 1) R.string.oe_sell else R.string.oe_buy), it.quantity.toPlainString(), it.symbol?.name, price(it.openPrice))))
        }
        // Computed at the underlying's last price with the zero what-if.
        val metrics = PortfolioRiskCalculator.INSTANCE.calculate(positions, whatIf, GreekField.P_L, price)
        this.metrics = metrics
        listOf(
            string(R.string.options_value) to price(metrics.value),
            string(R.string.options_premium) to price(metrics.premium),
            string(GreekField.DELTA.strResId) to number(metrics.delta, 2),
            string(GreekField.GAMMA.strResId) to number(metrics.gamma, 4),
            string(GreekField.VEGA.strResId) to number(metrics.vega, 2),
            string(GreekField.THETA.strResId) to number(metrics.theta, 2),
        ).forEach { (label, value) -> riskItems.add(MarketOperationSimpleItem(string(R.string.options_risk_row).format(label, value))) }
        val series = PayoffCalculator.INSTANCE.buildSeries(GreekField.P_L, positions, whatIf, ValueHolder(0.0))
        payoff = series
        // Index 1 is the expiry series, following the payoff's order (now, expiry, what-if).
        // getOrNull turns a shorter or null list into null instead of throwing.
        PayoffCalculator.INSTANCE.reportExtremes(series?.getOrNull(1)) { min, max ->
            riskItems.add(MarketOperationSimpleItem(string(R.string.options_payoff).format(extreme(min), extreme(max))))
        }
    }

    private fun price(value: Double) = number(value, 2)

    /**
     * Locale.US keeps a dot as the decimal separator; for example, number(-3.14159, 2) gives
     * "-3.14".
     */
    private fun number(value: Double, decimals: Int) = String.format(Locale.US, "%.${decimals}f", value)

    /**
     * Infinite bounds print as ∞ or -∞, and a missing bound prints as a dash.
     */
    private fun extreme(value: Double?) = when {
        value == null -> "–"
        value.isInfinite() -> if (value > 0) "∞" else "-∞"
        else -> price(value)
    }

    /**
     * Labels are resolved through the application context each time they are built.
     */
    private fun string(id: Int) = MainApp.appContext.getString(id)
}
