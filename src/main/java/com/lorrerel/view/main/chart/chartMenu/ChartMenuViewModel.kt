/*
 * Keeps the chart menu's state: a list of style entries and a list of tool entries. Each style
 * entry is marked selected when its style matches the stored chart style. Picking a style saves
 * it, rebuilds the list so the mark moves, and posts a settings-changed event. Clicking a tool
 * emits a one-shot OPEN_TOOL event through a shared flow that the screen collects.
 */
package com.lorrerel.view.main.chart.chartMenu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.ui.events.SettingsChangedEvent
import io.reactivex.disposables.CompositeDisposable
import com.lorrerel.utils.settings.ChartMenuItem
import com.lorrerel.utils.settings.ChartStyleOption
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ChartMenuViewModel : ViewModel() {

    private val eventFlow = MutableSharedFlow<ChartMenuEvent>()
    val events = eventFlow.asSharedFlow()

    private val disposables = CompositeDisposable()

    data class ItemStyle(val menu: ChartStyleOption, val selected: Boolean)

    data class ItemTool(val tool: ChartMenuItem)

    /**
     * Built from the settings when the view model is created, and set again only by
     * selectMenuItem.
     */
    private val mutableMenuItems = MutableLiveData<List<ItemStyle>>(buildMenuItems())
    val menuItems: LiveData<List<ItemStyle>> = mutableMenuItems

    private val mutableTools = MutableLiveData<List<ItemTool>>(buildTools())
    val tools: LiveData<List<ItemTool>> = mutableTools

    /**
     * The shared flow keeps no replay, so an event sent while nothing collects is dropped.
     */
    private fun sendEvent(event: ChartMenuEvent) = viewModelScope.launch { eventFlow.emit(event) }

    private fun buildMenuItems() =
        ChartStyleOption.Companion.defaultStyles().map { ItemStyle(it, it.style == SettingsHolder.chartSettings().chartStyle()) }

    private fun buildTools() =
        ChartMenuItem.Companion.defaultItems().map { ItemTool(it) }

    fun selectMenuItem(item: ItemStyle) {
        SettingsHolder.chartSettings().setChartStyle(item.menu.style)
        // This must come after the settings write, because buildMenuItems reads the stored style
        // to set each selected flag.
        mutableMenuItems.value = buildMenuItems()
        // The chart redraws in the style picked.
        EventBusHolder.post(SettingsChangedEvent())
    }

    fun onToolClicked(item: ItemTool) {
        sendEvent(ChartMenuEvent.OPEN_TOOL(item.tool))
    }

    fun clearSubscriptions() {
        disposables.clear()
    }

    sealed interface ChartMenuEvent {

        data class OPEN_TOOL(val tool: ChartMenuItem) : ChartMenuEvent
    }

    fun onDismissed() {
    }
}
