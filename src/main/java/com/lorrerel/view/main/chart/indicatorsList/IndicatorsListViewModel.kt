/*
 * Builds the indicator picker list and handles its clicks. Each group maps to a lambda that
 * recomputes its children on every build: the first group reads the presenter's active indicators,
 * with each child carrying a renderer lambda, and the rest read the catalog by type. buildItems
 * filters the children by the query, drops empty groups and flattens headers plus visible children
 * into the LiveData list. setQuery, onGroupClick and removeIndicator rebuild the list. A
 * successful add instead emits a one-shot Close event on the SharedFlow.
 */
package com.lorrerel.view.main.chart.indicatorsList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrerel.core.common.resources.StringResources
import com.lorrerel.core.ui.ViewStack
import com.lorrerel.tradethepool.R
import com.lorrerel.view.main.chart.ChartPresenter
import com.lorrerel.view.main.chart.proChart.indicators.EIndicatorType
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorRenderer
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class IndicatorsListViewModel(private val chartPresenter: ChartPresenter) : ViewModel() {

	private var query: String = ""
	/**
	 * The values are lambdas, not lists, so each rebuild re-reads the current active indicators.
	 * mapOf keeps insertion order, which fixes the on-screen group order.
	 */
	private val groups = mapOf(
				Group(EIndicatorType.ADD) to { chartPresenter.activeIndicators.map{ Child(it.controller.indicator){ it } }},
				Group(EIndicatorType.CHANNELS) to { ChartIndicator.byType(EIndicatorType.CHANNELS).map { Child(it) } },
				Group(EIndicatorType.MOVING_AVARAGES) to { ChartIndicator.byType(EIndicatorType.MOVING_AVARAGES).map{ Child(it) } },
				Group(EIndicatorType.OSCILATORS) to { ChartIndicator.byType(EIndicatorType.OSCILATORS).map { Child(it) } },
				Group(EIndicatorType.TREND) to { ChartIndicator.byType(EIndicatorType.TREND).map{ Child(it) } },
				Group(EIndicatorType.VOLATILITY) to { ChartIndicator.byType(EIndicatorType.VOLATILITY).map{ Child(it) } },
				Group(EIndicatorType.VOLUME) to { ChartIndicator.byType(EIndicatorType.VOLUME).map{ Child(it) } }
	)


	// region Items
	private val mutableItems = MutableLiveData(buildItems())
	private val items = mutableItems as LiveData<List<IndicatorListItem>>

	private val events = MutableSharedFlow<IndicatorListEvent>()
	private val eventFlow = events.asSharedFlow()


	fun getItems(): LiveData<List<IndicatorListItem>> = items

	fun getEvents(): SharedFlow<IndicatorListEvent> = eventFlow


	/**
	 * The match is case-insensitive on the short name or the localized name. An empty query
	 * matches every child, because contains("") is true.
	 */
	private fun filterByQuery( list: List<Child>): List<Child> = list.filter{ it.indicator.shortName().contains(query, true) || StringResources.instance.getString(it.indicator.nameResID).contains(query, true)}

	private fun buildItems(): List<IndicatorListItem> {
		val list: MutableList<IndicatorListItem> = mutableListOf()
		// For example, a query of "rsi" keeps only groups with at least one match, and each kept
		// header then shows its match count.
		val filtered = this.groups.map{ it.key to filterByQuery(it.value.invoke()) }.filter{it.second.isNotEmpty()}
		filtered.forEach { (group, indicators) ->
			group.count = indicators.size
			list.add(group)
			// while searching, matches are listed even inside collapsed groups
			if (group.expanded || this.query.isNotBlank()) list.addAll(indicators)
		}
		return list
	}
	// endregion Items


	// region Settings
	private val maxIndicators = 8
	// endregion Settings


	// region Controller
	fun setQuery(value: String) {
		this.query = value
		this.mutableItems.value = buildItems()
	}

	fun onChildClick(value: Child) {
		val view = value.view?.invoke()
		// Children from the active group carry a renderer lambda, so clicking one selects the
		// existing renderer. Catalog children have a null view and are added instead.
		if (view != null) chartPresenter.selectIndicator(view) else addIndicator(value)
	}

	fun onChildSelect(value: Child) {
		val view = value.view?.invoke()
		if (view != null) chartPresenter.selectIndicator(view)
	}

	fun onGroupClick(value: Group) {
		value.expanded = !value.expanded
		this.mutableItems.value = buildItems()
	}
	// endregion Controller


	// region Actions
	fun removeIndicator(value: Child) {
		val view = value.view?.invoke()
		if (view != null) {
			chartPresenter.removeIndicator(view)
			mutableItems.value = buildItems()
		}
	}

	fun addIndicator(value: Child) {
		// With 8 indicators already active, the limit alert is shown and nothing is added.
		if (chartPresenter.activeIndicators.size < maxIndicators){
			chartPresenter.addIndicator(value.indicator)
			// With default MutableSharedFlow settings there is no replay, so this event is lost if
			// no collector is subscribed when it is emitted.
			sendEvent(IndicatorListEvent.Close)
		}else
			ViewStack.instance.showPanel { it.setMessage { StringResources.instance.getString(R.string.alert_indicator_limit_reached) } }
	}
	// endregion Actions


	// region Item
	sealed class IndicatorListItem

	data class Group(
				val type: EIndicatorType,
				var count: Int = 0
	): IndicatorListItem() {
		/**
		 * Holds the value that expanded had before its latest assignment and starts as true. Being
		 * declared in the body, it and expanded are left out of the data class equals and
		 * hashCode.
		 */
		var wasExpanded = true
			private set
		var expanded: Boolean = true
			set(value) {
				wasExpanded = field
				field = value
			}
			get() = field
	}

	data class Child(
				val indicator: ChartIndicator,
				val view: (() -> IndicatorRenderer)? = null
	) : IndicatorListItem()

	// endregion Item


	// region Events
	private fun sendEvent(event: IndicatorListEvent) = viewModelScope.launch { this@IndicatorsListViewModel.events.emit(event) }

	sealed interface IndicatorListEvent {
		object Close: IndicatorListEvent
	}
	// endregion Events
}
