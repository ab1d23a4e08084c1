/*
 * Builds the flat list of drawing groups and their drawings for the chart's drawings picker, and
 * handles the user's actions on that list. Each group is paired with a supplier that is called
 * again on every rebuild, so the current tools and the recent drawings always come fresh from the
 * presenter and the settings store. Toggling a group, changing the search text or removing a tool
 * changes state and then republishes the list through LiveData. Clicking a drawing either opens
 * its existing tool view or adds a new drawing, and a Dismiss event is then sent on a shared flow.
 * The Group objects are the map's keys, so their expanded state lives on across rebuilds.
 */
package com.lorrerel.view.main.chart.drawingsList

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.view.main.chart.ChartPresenter
import com.lorrerel.view.main.chart.drawingsList.DrawingsListViewModel.ListItem.Child
import com.lorrerel.view.main.chart.drawingsList.DrawingsListViewModel.ListItem.Group
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DrawingType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ToolView
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DrawingsListViewModel(
    private val chartPresenter: ChartPresenter
) : ViewModel() {

    private var searchText = ""
    private val groupSuppliers: Map<Group, () -> List<Child>> =
        mapOf(
            Group(DrawingType.ADD) to {
                // Only ADD children carry a view supplier, so this is the only group whose clicks
                // open an existing tool rather than add a new drawing.
                chartPresenter.getToolViews().map { view ->
                    Child(view.core.drawing) { view }
                }
            },
            Group(DrawingType.RECENTLY) to {
                SettingsHolder.store.getRecentDrawings().map { Child(it) }
            },
            Group(DrawingType.FIBONACCI) to {
                DrawingType.FIBONACCI.drawings.map { Child(it) }
            },
            Group(DrawingType.GAN) to {
                DrawingType.GAN.drawings.map { Child(it) }
            },
            Group(DrawingType.ELLIOTT_WAVE) to {
                DrawingType.ELLIOTT_WAVE.drawings.map { Child(it) }
            },
            Group(DrawingType.LINES) to {
                DrawingType.LINES.drawings.map { Child(it) }
            },
            Group(DrawingType.POLYGON) to {
                DrawingType.POLYGON.drawings.map { Child(it) }
            },
            Group(DrawingType.PREDICTION) to {
                DrawingType.PREDICTION.drawings.map { Child(it) }
            },
        )

    private val itemsLiveData: MutableLiveData<List<ListItem>> = MutableLiveData(buildItems())
    private val items: LiveData<List<ListItem>> = itemsLiveData
    /**
     * The match ignores case, so the search "LINE" matches a name containing "line". An empty
     * search keeps every child.
     */
    private fun filterItems(items: List<Child>) = items.filter { it.drawing.name.contains(searchText, true) }

    private val mutableEventFlow = MutableSharedFlow<Event>()
    private val eventFlow: SharedFlow<Event> = mutableEventFlow.asSharedFlow()
    /**
     * The flow has no replay or buffer, so a Dismiss emitted while nothing is collecting is
     * dropped.
     */
    private fun sendEvent(event: Event) = viewModelScope.launch { mutableEventFlow.emit(event) }

    // Empty groups are left out; children are listed when their group is expanded or a search is active.
    private fun buildItems(): List<ListItem> {
        return groupSuppliers
            .map { (groupItem, childrenSupplier) -> groupItem to filterItems(childrenSupplier()) }
            .filter { (_, children) -> children.isNotEmpty() }
            .fold(mutableListOf<ListItem>()) { acc, (groupItem, children) ->
                groupItem.count = children.size
                acc.add(groupItem)
                if (groupItem.getExpanded() || searchText.isNotBlank()) {
                    acc.addAll(children)
                }
                acc
            }
            .toList()
    }

    fun openDrawingTool(value: Child) {
        // A child without a view supplier does nothing here.
        value.view?.invoke()?.let { chartPresenter.openTool(it) }
    }

    fun removeDrawingTool(value: Child) {
        value.view?.invoke()?.let {
            chartPresenter.removeTool(it)
            // The list is rebuilt only when there was a tool to remove, so the ADD group shrinks
            // or disappears once it is empty.
            itemsLiveData.value = buildItems()
        }
    }

    fun toggleGroup(value: Group) {
        value.setExpanded(!value.getExpanded())
        itemsLiveData.value = buildItems()
    }

    fun setSearchText(value: String) {
        searchText = value
        itemsLiveData.value = buildItems()
    }

    fun getItems() = items

    fun selectDrawing(value: Child) {
        SettingsHolder.store.addRecentDrawing(value.drawing)
        chartPresenter.addDrawing(value.drawing)
        sendEvent(Event.Dismiss)
    }

    fun getEvents(): SharedFlow<Event> = eventFlow

    fun onDrawingClicked(value: Child) {
        // The supplier runs here to choose the branch, and openDrawingTool then runs it a second
        // time.
        val view = value.view?.invoke()
        if (view != null) {
            openDrawingTool(value)
        } else {
            selectDrawing(value)
        }
    }

    sealed interface Event {
        object Dismiss : Event
    }

    sealed class ListItem {
        data class Child(
            val drawing: Drawing,
            val view: (() -> ToolView)? = null,
        ) : ListItem()

        data class Group(
            val type: DrawingType,
            var count: Int = 0,
        ) : ListItem() {

            /**
             * Both flags start true, so every group starts expanded.
             */
            private var wasExpanded: Boolean = true

            private var expandedState = true
            fun getExpanded(): Boolean = expandedState
            fun getWasExpanded(): Boolean = wasExpanded

            // Keeps the previous state before applying the new one.
            fun setExpanded(value: Boolean) {
                wasExpanded = expandedState
                expandedState = value
            }
        }
    }
}
