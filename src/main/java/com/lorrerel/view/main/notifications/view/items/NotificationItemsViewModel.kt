/*
 * Filters notification items by a set of product ids and publishes the result through items. Each
 * filter call runs in viewModelScope and sets the LiveData when it finishes. Account and product
 * change events from the event bus run the filter again with the ids gathered so far.
 */
package com.lorrerel.view.main.notifications.view.items

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.profinanceapi.model.events.AccountChangedEvent
import com.lorrerel.profinanceapi.model.events.ProductsChangedEvent
import com.lorrerel.profinanceapi.model.notifications.NotificationItem
import com.lorrerel.view.main.notifications.domain.FilterItemsUseCase
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class NotificationItemsViewModel(

    private val filterItemsUseCase: FilterItemsUseCase,

): ViewModel() {

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Ids are only ever added, never removed. onCreate({1}) followed by updateProductIds({2})
     * publishes items for {2}, but later events filter by {1, 2}.
     */
    private val productIds = mutableSetOf<Int>()

    private val _items = MutableLiveData<List<NotificationItem>?>(null)

    val items: LiveData<List<NotificationItem>?> = _items

    init {
        // Results are observed on the main thread so that updateItems starts from there. These
        // subscriptions last until clearDisposables is called.
        disposables.add(
            EventBusHolder.bus.ofType(AccountChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateItems()
                }
        )

        disposables.add(
            EventBusHolder.bus.ofType(ProductsChangedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateItems()
                }
        )
    }

    fun onCreate(productIds: Set<Int>) = viewModelScope.launch {
        this@NotificationItemsViewModel.productIds.addAll(productIds)
        _items.value = filterItemsUseCase(productIds)
    }

    fun updateProductIds(productIds: Set<Int>) = viewModelScope.launch {
        this@NotificationItemsViewModel.productIds.addAll(productIds)
        _items.value = filterItemsUseCase(productIds)
    }

    /**
     * Returns the backing mutable set itself.
     */
    fun getProductIds() = productIds

    /**
     * Uses every id gathered so far, so an event after updateProductIds can widen the list.
     */
    fun updateItems() = viewModelScope.launch {
        _items.value = filterItemsUseCase(productIds)
    }

    fun clearDisposables() {
        disposables.clear()
    }
}
