/*
 * Order traffic runs two ways. Outgoing place, modify, check and margin requests copy an Order
 * into an OrderRecord and go through ApiAccess.connection.sendRequest, whose reply lambda turns
 * the 2101 answer into an event or estimate. Incoming pushes reach onMessage and are written into
 * ApiAccess.session.cache. Every instrument lookup goes through bySymbol, so a symbol not yet
 * cached gives orders and positions a null instrument and its price update is skipped.
 * CoreServices and Api are thin facades over one OrdersService, and Api.Data derives margin rates
 * from the leverage levels of the cached instruments.
 */
package com.lorrerel.profinanceapi.orders

import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.app.session.AccountState
import com.lorrerel.profinanceapi.enums.StatusCode
import com.lorrerel.profinanceapi.messaging.MessageBroadcaster
import com.lorrerel.profinanceapi.model.entities.Balance
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.model.entities.PositionBalanceEntry
import com.lorrerel.profinanceapi.model.events.OrderResponseEvent
import com.lorrerel.profinanceapi.model.events.TradeUpdateEvent
import com.lorrerel.profinanceapi.model.ids.PositionBalanceId
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.profinanceapi.network.messages.Code2101Message
import com.lorrerel.profinanceapi.network.messages.Code2102Message
import com.lorrerel.profinanceapi.network.messages.Code2103Message
import com.lorrerel.profinanceapi.network.messages.Message
import com.lorrerel.profinanceapi.protocol.data.OrderRecord
import com.lorrerel.profinanceapi.protocol.messages.OrderRequest
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * The trading client's orders: place, modify and check orders at the server, and keep what it
 * sends back (orders, positions, cash: code 2102; prices: 2103) in the session cache. Each answer
 * (2101) is posted as an OrderResponseEvent, each change as a TradeUpdateEvent, on the event bus.
 */
class OrdersService internal constructor() : MessageBroadcaster.Listener {

    /**
     * Each order goes out as its own request with its own request id, one after another without
     * waiting for answers; the answers are still posted on the bus, and the empty callback ignores
     * them here.
     */
    fun place(vararg orders: Order) = orders.forEach { placeOrder(it) {} }

    /** Places [order]; [onDone] runs once the server answered (or no answer came). */
    fun placeOrder(order: Order, onDone: () -> Unit) = send(OrderRequest.PLACE_ORDER, "PlaceOrder", order) { onDone() }

    /** Sends the new quantity, prices and validity of a working order. */
    fun modify(order: Order) = send(OrderRequest.MODIFY_ORDER, "ModifyOrder", order) {}

    /** Asks whether the server would take [order], without placing it; [onDone] gets the answer. */
    fun checkOrder(order: Order, onDone: (OrderResponseEvent) -> Unit) = send(OrderRequest.CHECK_ORDER, "CheckOrder", order, onDone)

    /**
     * All order requests share this path. The record is built from the order's fields at this
     * moment. If no answer comes within the connection's timeout, or the request can't be written,
     * onDone gets an unsuccessful event with no reason, margin or cash, and nothing is posted on
     * the bus.
     */
    private fun send(code: Int, name: String, order: Order, onDone: (OrderResponseEvent) -> Unit) {
        val request = OrderRequest(code, OrderRecord.of(order))
        ApiAccess.connection.sendRequest(name, request = request, onComplete = {
            onDone(OrderResponseEvent(order, false, null, null, null))
        }) { message ->
            val answer = message as Code2101Message
            // Only a successful placement stores the server's order id on the order; a modify
            // keeps the id it was sent with, and a check or a refused placement leaves the id as
            // it was.
            if (answer.status == StatusCode.STATUS_OK && code == OrderRequest.PLACE_ORDER) order.setOrderId(answer.orderId)
            // Success is judged from the status alone; reason, margin, cash and order status pass
            // through as the server sent them.
            val event = OrderResponseEvent(order, answer.status == StatusCode.STATUS_OK, answer.reason, answer.margin, answer.cash, answer.orderStatus)
            // A check changes nothing at the server, so its answer reaches only onDone; placements
            // and modifies are also broadcast.
            if (code != OrderRequest.CHECK_ORDER) ApiAccess.eventBus.post(event)
            onDone(event)
        }
    }

    /**
     * A 2102 rewrites the account's cached orders, positions and cash, and a 2103 updates
     * instruments the cache knows by name; any other message type is ignored here.
     */
    override fun onMessage(message: Message) {
        when (message) {
            is Code2102Message -> onTradingUpdate(message)
            is Code2103Message -> message.instruments.forEach { (symbol, market) ->
                bySymbol()[symbol]?.setMarket(market.last, market.marginRate, market.minQuantity, market.quantityStep, market.currency)
            }
        }
    }

    /**
     * Works in a fixed order: account state, then orders, then positions and balances, then one
     * event. The instrument map is built once and shared by every step.
     */
    private fun onTradingUpdate(message: Code2102Message) {
        val cache = ApiAccess.session.cache
        val instruments = bySymbol()
        // The account state is replaced wholesale. Its currency comes from the first position
        // whose symbol is a cached instrument, else from the previous state of this account, else
        // USD; an update with no positions therefore keeps the account's earlier currency.
        cache.accountStates[message.accountId] = AccountState(message.accountId, message.cash,
            message.positions.firstNotNullOfOrNull { instruments[it.symbol]?.currency } ?: cache.accountStates[message.accountId]?.currency ?: "USD")
        message.orders.forEach { record ->
            val order = record.toOrder(instruments[record.symbol])
            // An order that is no longer active is removed from the cache by id rather than kept
            // with its final status.
            if (order.isActive) cache.orders[order.orderId] = order else cache.orders.remove(order.orderId)
        }
        message.positions.forEach { record ->
            if (record.quantity.signum() == 0) cache.positions.remove(record.positionId)
            else cache.positions[record.positionId] = record.toPosition(instruments[record.symbol])
            // A balance entry is written for every position record, including one whose quantity
            // is zero and was just removed; that entry then holds zero quantity and zero profit.
            val id = PositionBalanceId(record.accountId, record.symbol)
            // Side 1 counts as a negative quantity. Example: side 1, quantity 10, open 100,
            // current 98 gives signed -10 and profit (98 - 100) x -10 = 20; the same numbers on
            // another side give -20.
            val signed = if (record.side == 1) record.quantity.negate() else record.quantity
            val balance = Balance(id, instruments[record.symbol], signed, record.openPrice,
                record.currentPrice.subtract(record.openPrice).multiply(signed))
            // The id is account plus symbol and the entry is replaced with a one-account map, so
            // when a message holds several positions of one symbol, the last one decides the
            // balance.
            cache.positionBalances[id] = PositionBalanceEntry(mapOf(record.accountId to balance))
        }
        // Posted once, after all cache writes, so a listener sees the whole update.
        ApiAccess.eventBus.post(TradeUpdateEvent(message.accountId))
    }

    /**
     * Built anew on every call from the cached instruments; when two share a name, the later one
     * in iteration order wins.
     */
    internal fun bySymbol(): Map<String, Instrument> = ApiAccess.session.cache.instruments.values.associateBy { it.name }
}

/** The margin an order needs at the server's price, with the account's cash; [reason] when it would be refused. */
class MarginEstimate(val margin: BigDecimal?, val cash: BigDecimal?, val reason: String?)

/** Asks the server what margin an order needs (code 1103). */
class MarginService internal constructor() {
    /**
     * Margin, cash and reason are passed through from the 2101 answer. No onComplete is given, so
     * the callback runs only when an answer arrives; a timeout or a failed send leaves it
     * uncalled.
     */
    fun requestMargin(order: Order, callback: (MarginEstimate) -> Unit) {
        ApiAccess.connection.sendRequest("Margin", request = OrderRequest(OrderRequest.MARGIN, OrderRecord.of(order))) { message ->
            val answer = message as Code2101Message
            callback(MarginEstimate(answer.margin, answer.cash, answer.reason))
        }
    }
}

/** The client's services as the order entry reaches them (ApiAccess.AppContext.core()). */
class CoreServices internal constructor(private val orders: OrdersService) {
    /**
     * Created once per CoreServices, so every call to marginService() returns the same instance.
     */
    private val marginService = MarginService()

    fun marginService(): MarginService = marginService

    /**
     * A new wrapper on each call; it holds no state and reads the cache through the shared
     * OrdersService.
     */
    fun instruments(): Instruments = Instruments(orders)

    fun settings(): OrderSettings = OrderSettings

    class Instruments internal constructor(private val orders: OrdersService) {
        fun bySymbol(): Map<String, Instrument> = orders.bySymbol()
    }

    object OrderSettings {
        /** A copy of an order is placed as a new one: without the original's id and status. */
        fun shouldResetCopies(): Boolean = true
    }
}

/** The client's API as the ticket reaches it (ApiAccess.AppContext.api()): orders and margin rules. */
class Api internal constructor(private val orders: OrdersService) {
    fun orders(): OrdersService = orders

    fun data(): Data = Data

    /**
     * marginRules gathers the leverage levels of every cached instrument's price tables, truncates
     * each to an Int, drops duplicates and maps each to 1/leverage rounded half-up to four
     * decimals: 3 gives 0.3333, 50 gives 0.0200. It is recomputed on each call, so it follows the
     * cache.
     */
    object Data {
        /** The margin rule of each leverage the instruments allow: the share of an order's value it needs. */
        fun marginRules(): Map<Int, MarginRule> = ApiAccess.session.cache.instruments.values
            .flatMap { it.priceTables(0).values.flatMap { table -> table.leverageLevels() } }
            .map { it.value().toInt() }.distinct()
            .associateWith { MarginRule(it, BigDecimal.ONE.divide(BigDecimal(it), 4, RoundingMode.HALF_UP)) }
    }
}

/**
 * One leverage level and its margin rate, as Api.Data.marginRules builds them.
 */
class MarginRule(val leverage: Int, val rate: BigDecimal)
