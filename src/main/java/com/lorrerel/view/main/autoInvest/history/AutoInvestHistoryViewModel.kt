/*
 * Loads the auto-invest order history for the chosen date period through a report loader and
 * publishes the rows, table headers, loading flag and selected order as LiveData. Each page of
 * orders goes through processOrders on a one-thread worker, which turns each order into display
 * cells with OrderInfoMaker and adds it to orderItems. Orders whose instrument is not cached are
 * held in skippedOrders while the instrument is requested, and throttled order-update events retry
 * them. setColumns must run before refresh has any effect, because it creates the loader;
 * connection events call it again.
 */
package com.lorrerel.view.main.autoInvest.history

import android.view.Gravity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.ui.model.CellValue
import com.lorrerel.core.precision.OrderColumn
import com.lorrerel.core.precision.OrderInfoMaker
import com.lorrerel.investing.customView.tableHeader.TableHeader
import com.lorrerel.profinanceapi.ApiAccess
import com.lorrerel.profinanceapi.domain.symbol.SymbolId
import com.lorrerel.profinanceapi.model.events.ConnectionEvent
import com.lorrerel.profinanceapi.model.events.EventType
import com.lorrerel.profinanceapi.model.events.OrderUpdateEvent
import com.lorrerel.profinanceapi.model.events.SessionEvent
import com.lorrerel.profinanceapi.model.entities.Order
import com.lorrerel.profinanceapi.history.OrderHistoryLoader
import com.lorrerel.profinanceapi.enums.ReportType
import com.lorrerel.utils.extension.append
import com.lorrerel.utils.settings.DatePeriod
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class AutoInvestHistoryViewModel(
    private val infoMaker: OrderInfoMaker
) : ViewModel() {

    /**
     * A list row: either a loaded order or the trailing progress marker shown while more pages are
     * expected.
     */
    interface HistoryItem {
        val id: Long

        /**
         * The default id comes from a fresh random UUID, so it differs for each instance,
         * including one rebuilt for the same order after a refresh.
         */
        class OrderItem(
            override val id: Long = UUID.randomUUID().mostSignificantBits,
            val order: Order
        ) : HistoryItem, Serializable {
            var symbolName: CellValue? = null
            var description: CellValue? = null
            var autoInvestQuantity: CellValue? = null
            var execType: CellValue? = null
            /**
             * One cell per entry of columns, in that order, with columns that yield no cell left
             * out.
             */
            var extraValues: List<CellValue> = emptyList()
        }

        /**
         * As an object it has one id, which stays the same for the life of the process.
         */
        object ProgressItem : HistoryItem {
            override val id: Long = UUID.randomUUID().mostSignificantBits
        }
    }

    /**
     * Stays null until setColumns calls createLoader, so refresh and currentPeriod changes before
     * then only clear state.
     */
    private var loader: OrderHistoryLoader? = null
    private var columns: List<OrderColumn> = emptyList()
    /**
     * Symbols whose instrument has been requested but not yet seen in the cache; orders for these
     * symbols are not shown yet.
     */
    private val pendingIds = mutableSetOf<SymbolId>()
    private val skippedOrders = mutableListOf<Order>()
    /**
     * Rows gathered across all pages since the last reset, in the order the pages arrived.
     */
    private val orderItems = mutableListOf<HistoryItem.OrderItem>()

    val periods = listOf(
        DatePeriod.TODAY,
        DatePeriod.LAST_WEEK,
        DatePeriod.LAST_1M,
        DatePeriod.LAST_3M,
        DatePeriod.LAST_6M
    )

    /**
     * Every assignment shows the loading flag and reloads from scratch, even when the same period
     * is set again.
     */
    var currentPeriod: DatePeriod = DatePeriod.TODAY
        set(value) {
            field = value
            loadingData.postValue(true)
            refresh(true)
        }

    private val disposable = CompositeDisposable()

    private val itemsData = MutableLiveData<List<HistoryItem>>(emptyList())
    val items: LiveData<List<HistoryItem>> = itemsData

    private val selectedOrderData = MutableLiveData<HistoryItem.OrderItem?>(null)
    val selectedOrder: LiveData<HistoryItem.OrderItem?> = selectedOrderData

    private val loadingData = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingData

    private val headersData = MutableLiveData<List<TableHeader>>(emptyList())
    val headers: LiveData<List<TableHeader>> = headersData

    /**
     * A single thread runs all list processing one task at a time, so the unsynchronised
     * collections above are not changed concurrently.
     */
    private val worker = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    init {
        // When reconnection finishes, the loader is rebuilt and the history reloaded.
        disposable.add(
            EventBusHolder.listen(SessionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.type == EventType.CONNECTION_END_OF_RECONNECT) {
                        setColumns()
                    }
                }
        )
        // Any connection event also rebuilds the loader and reloads.
        disposable.add(
            EventBusHolder.listen(ConnectionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    setColumns()
                }
        )
        // Emits at most the latest event in each one-second window, so a burst of updates leads to
        // one retry pass.
        val throttledOrders = EventBusHolder.listen(OrderUpdateEvent::class.java)
            .throttleLast(1000, TimeUnit.MILLISECONDS)
        // Re-process held-back orders once a requested instrument has arrived, on the worker
        // thread that alone touches pendingIds, skippedOrders and orderItems
        disposable.add(
            throttledOrders.observeOn(Schedulers.from(worker.executor)).subscribe {
                val iterator = pendingIds.iterator()
                while (iterator.hasNext()) {
                    val symbolId = iterator.next()
                    val instrument = ApiAccess.session.instrumentCache
                        .find(symbolId)
                    if (instrument != null) {
                        iterator.remove()
                        // The symbol has already been removed from pendingIds, so processOrders
                        // now finds it ready. With a cached instrument and no pending entry,
                        // requestInstrumentIfMissing returns true.
                        viewModelScope.launch(worker) {
                            // The held-back orders of this symbol, now that its instrument is known.
                            val remaining = skippedOrders.filter { order ->
                                order.symbolId == symbolId
                            }
                            if (remaining.isNotEmpty()) {
                                processOrders(remaining)
                                publishItems(loader?.isFinished() == true)
                            }
                        }
                    }
                }
            }
        )
    }

    // Requests an unknown instrument once; an order is ready only when its symbol is not waiting for one
    private fun requestInstrumentIfMissing(symbolId: SymbolId): Boolean {
        val instrument = ApiAccess.session.instrumentCache
            .find(symbolId)
        // Cases: cached and not pending gives true. Missing and not pending sends one request and
        // gives false. Missing and pending gives false without another request. Cached but still
        // pending also gives false until the event handler clears it.
        if (instrument == null && !pendingIds.contains(symbolId)) {
            pendingIds.add(symbolId)
            ApiAccess.connection.requestInstrument(symbolId.tradableId)
            return false
        }
        return !pendingIds.contains(symbolId)
    }

    private fun toOrderItem(order: Order): HistoryItem.OrderItem {
        val item = HistoryItem.OrderItem(order = order)
        item.symbolName = infoMaker.makeCell(OrderColumn.FULL_SYMBOL_NAME, order)
        item.description = infoMaker.makeCell(OrderColumn.DESCRIPTION, order)
        item.autoInvestQuantity = infoMaker.makeCell(OrderColumn.AUTO_INVEST_QUANTITY, order)
        item.execType = infoMaker.makeCell(OrderColumn.EXEC_TYPE, order)
        // Columns set through setColumns become extra cells here, but not table headers.
        item.extraValues = columns.mapNotNull { column ->
            infoMaker.makeCell(column, order)
        }
        return item
    }

    /**
     * Must run on worker, since it changes pendingIds, skippedOrders and orderItems.
     */
    private fun processOrders(newOrders: List<Order>) {
        val available = mutableListOf<Order>()
        for (order in newOrders) {
            val ready = requestInstrumentIfMissing(order.symbolId)
            if (ready) {
                available.add(order)
            } else {
                skippedOrders.add(order)
            }
        }
        // Only orders within this batch are sorted newest first. For example, pages [3, 1] and
        // then [5] give 3, 1, 5.
        orderItems.addAll(
            available.sortedByDescending { it.createTime }
                .mapNotNull { order -> toOrderItem(order) }
        )
    }

    /**
     * Posts a copy, so later changes to orderItems do not alter a list already handed to
     * observers.
     */
    private fun publishItems(finished: Boolean) {
        val result = orderItems.toMutableList<HistoryItem>()
        if (!finished) {
            result.add(HistoryItem.ProgressItem)
        }
        loadingData.postValue(false)
        itemsData.postValue(result)
    }

    /**
     * Passing a ProgressItem or null clears the selection. It sets value directly, so it must be
     * called on the main thread.
     */
    fun selectOrder(item: HistoryItem?) {
        selectedOrderData.value = item as? HistoryItem.OrderItem
    }

    /**
     * With null, the columns already set are kept. Headers, loader and data are then rebuilt in
     * this order, and refresh(true) applies the period to the new loader.
     */
    fun setColumns(cols: List<OrderColumn>? = null) {
        if (cols != null) {
            columns = cols
        }
        updateHeaders()
        loadingData.postValue(true)
        createLoader()
        refresh(true)
    }

    /**
     * Headers always show the same three fixed columns. Their weights, 0.5 + 0.25 + 0.25, add up
     * to 1.
     */
    private fun updateHeaders() {
        val result = mutableListOf<TableHeader>()

        val symbolColumn = OrderColumn.FULL_SYMBOL_NAME
        result.append(TableHeader.create {
            setTitle(StringResources.instance.getString(symbolColumn.strResId))
            setKey(symbolColumn.keyResId)
            setGravity(Gravity.START)
            setWeight(0.5f)
            setColumn(symbolColumn)
        })

        // These two columns are right-aligned and share the remaining half of the width equally.
        val service = listOf(
            OrderColumn.AUTO_INVEST_QUANTITY,
            OrderColumn.EXEC_TYPE
        )

        for (column in service) {
            result.add(TableHeader.create {
                setTitle(StringResources.instance.getString(column.strResId))
                setKey(column.keyResId)
                setGravity(Gravity.END)
                setWeight(0.25f)
                setColumn(column)
            })
        }

        headersData.postValue(result)
    }

    /**
     * Stops the previous loader first, so its callbacks do not add stale pages to the new list.
     */
    private fun createLoader() {
        loader?.stop()
        loader = ApiAccess.reportParser.createRequest(
            ReportType.AUTO_INVEST_HISTORY,
            null, { it },
            { items, isFinished ->
                viewModelScope.launch(worker) {
                    // Entries that are not Order are dropped. isFinished decides whether the
                    // progress row is added.
                    val source = items.mapNotNull { it as? Order }
                    processOrders(source)
                    publishItems(isFinished)
                }
            },
            {
                viewModelScope.launch(worker) {
                    // A failed request ends the list: no trailing ProgressItem.
                    publishItems(true)
                }
            }
        )
    }

    /**
     * Clearing is queued on worker behind any page already being processed, so rows added before
     * the reset do not survive it.
     */
    fun refresh(reset: Boolean = false) {
        if (reset) {
            loader?.reset()
            viewModelScope.launch(worker) {
                orderItems.clear()
                skippedOrders.clear()
                pendingIds.clear()
            }
        }
        // A non-ALL period sets its range only on reset. ALL always uses the last 30 days. None of
        // the periods offered in the periods list is ALL.
        if (currentPeriod != DatePeriod.ALL && reset) {
            loader?.setRange(
                currentPeriod.startDate.time,
                currentPeriod.endDate.time
            )
        } else if (currentPeriod == DatePeriod.ALL) {
            loader?.setLastDays(30)
        }
    }

    /**
     * Stops the loader and drops all event subscriptions, so no further pages or retries are
     * queued after this call.
     */
    fun dispose() {
        loader?.stop()
        loader = null
        disposable.clear()
        // Ends the worker thread once the work already queued has run.
        worker.close()
    }

    companion object
}
