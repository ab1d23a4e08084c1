/*
 * Routes the chart's touches to its drawing tools and draws them clipped to the main window.
 * toolViews holds the tools, toolView is the selected one, creating is the one being placed, and
 * moving is the one dragged in the current gesture. ACTION_DOWN records where the touch began and
 * decides whether the gesture belongs to the menu, to placement or to a drag, and MOVE and UP
 * follow that decision. place turns each tap into time and price on the main window's scale, and
 * after the last point it adds and selects the tool. Every committed change goes through changed,
 * which tells the listener and then redraws.
 */
package com.lorrerel.view.main.chart.proChart

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.view.main.chart.ChartWindow
import com.lorrerel.view.main.chart.CreationInfo
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ScreenPoint2
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.Selection
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.scale.ScaleSettings
import kotlin.math.abs

/**
 * The drawing tools on a chart's main window: draws them and the selected one's menu, and takes
 * the touches meant for them. A tool being placed takes a point at each tap; a tap on a tool
 * selects it (a tap elsewhere drops the selection); a drag from a selected tool's point moves the
 * point, from its lines or area the whole tool (unless it is locked); a tap on the menu runs the
 * entry. The listener hears of each change, to store the tools.
 */
class ToolHandler(private val chart: ProChart) {

    /**
     * onToolsChanged follows a removal, a menu entry that reports a change, a drag that really
     * moved a tool and a finished placement; onOpenSettings asks the owner to show one tool's
     * settings.
     */
    interface Listener {
        fun onToolsChanged()

        fun onOpenSettings(tool: ToolView)
    }

    var listener: Listener? = null

    /**
     * Order matters: draw paints later tools over earlier ones, and the tap hit test searches from
     * the end, so the topmost tool wins.
     */
    private val toolViews = ArrayList<ToolView>()
    val tools: List<ToolView>
        get() = toolViews

    /** The selected tool, whose menu shows. */
    var toolView: ToolView? = null
        private set

    /** The tool being placed, until its last point is tapped. */
    var creating: ToolView? = null
        private set

    private val scaleSettings = ScaleSettings()
    /**
     * Pixels a pointer must travel from the down point, on either axis, before the gesture counts
     * as a drag instead of a tap.
     */
    private val touchSlop = ViewConfiguration.get(chart.context).scaledTouchSlop
    /**
     * Per-gesture state, reset on ACTION_DOWN: onMenu ties the gesture to the menu, moving is the
     * tool being dragged, and dragged is set once the slop is passed.
     */
    private var downX = 0f
    private var downY = 0f
    private var onMenu = false
    private var moving: ToolView? = null
    private var dragged = false

    /**
     * Always the chart's current main window, so conversions use its present scale.
     */
    private val window: ChartWindow
        get() = chart.mainWindow

    /** The selected tool's menu. */
    val menu
        get() = toolView?.createToolMenu(chart)

    /**
     * Replaces every tool and drops the selection and any placement in progress; the listener is
     * not told.
     */
    fun setTools(views: List<ToolView>) {
        toolViews.clear()
        toolViews.addAll(views)
        toolView = null
        creating = null
        chart.invalidate()
    }

    /** Starts placing [view]: the next taps place its points. */
    fun startCreation(view: ToolView) {
        // Drops the current selection so its menu and handles are not shown while placing.
        select(null)
        // With zero placed points, the first tap in place seeds every point of the tool.
        view.setPlacedPoints(0)
        creating = view
        chart.invalidate()
    }

    /**
     * Resets the old selection's state before switching; null only deselects.
     */
    fun select(view: ToolView?) {
        toolView?.currentSelection = Selection()
        toolView = view
        view?.selectTool()
        chart.invalidate()
    }

    fun removeTool(view: ToolView) {
        toolViews.remove(view)
        // Clears the selection too, so the menu of a removed tool is never drawn.
        if (toolView === view) toolView = null
        changed()
    }

    fun openSettings(view: ToolView) {
        // Selects first, so the listener receives a tool whose menu is already showing.
        select(view)
        listener?.onOpenSettings(view)
    }

    fun draw(canvas: Canvas) {
        canvas.save()
        // Tools are clipped to the main window; the menu is drawn after restore, so it is not
        // clipped.
        canvas.clipRect(window.bounds)
        for (tool in toolViews + listOfNotNull(creating)) {
            // A core holding fewer points than its pointCount is skipped.
            if (tool.core.points.size < tool.core.pointCount) continue
            // Screen positions are recomputed every frame against the window's current scale.
            tool.updateScreenPoints(window, scaleSettings)
            tool.draw(canvas, window)
        }
        canvas.restore()
        // The menu stays hidden while a tool is placed or dragged.
        if (creating == null && moving == null) menu?.draw(canvas, window.bounds.left + MENU_MARGIN, window.bounds.top + MENU_MARGIN)
    }

    /** True when the touch was the tools' (the chart then leaves it). */
    fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.actionMasked) {
            // The menu and placement take the gesture at once; otherwise only a touch on the
            // unlocked selected tool is taken, and false leaves it to the chart, while UP still
            // runs here.
            MotionEvent.ACTION_DOWN -> {
                downX = x
                downY = y
                dragged = false
                moving = null
                // The menu counts only with a selection; menu builds it again from the selected
                // tool on each read.
                onMenu = toolView != null && menu?.contains(x, y) == true
                if (onMenu || creating != null) return true
                val selected = toolView ?: return false
                // A locked tool is never dragged, though a tap on it still selects it on UP.
                if (selected.core.isLocked) return false
                // The down point is the base for the first offset of the drag.
                selected.currentMovement.prevX = x
                selected.currentMovement.prevY = y
                // When processActivate rejects the point, the chart keeps the gesture.
                if (!selected.processActivate(window, x, y, window.bounds)) return false
                moving = selected
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Once set, dragged stays true for the whole gesture, even if the pointer comes
                // back; with a slop of 24 px, a move of 30 px to the right sets it.
                if (abs(x - downX) > touchSlop || abs(y - downY) > touchSlop) dragged = true
                // With no tool being dragged, moves are taken only for menu or placement gestures.
                val tool = moving ?: return onMenu || creating != null
                if (!tool.currentMovement.movingRightNow) {
                    // Moving starts once the slop and the tool's own minimum distance are both
                    // passed; until then moves are taken but change nothing.
                    if (!dragged || !tool.checkMinDistanceForStartMoving(x, y)) return true
                    tool.processMoveStart(x, y)
                    // Copies the moving point into the selection while the drag lasts; UP sets it
                    // back to -1.
                    tool.currentSelection.selectedPointNo = tool.currentMovement.movingPointNo
                }
                tool.processNewPosition(window, x, y, scaleSettings)
                chart.invalidate()
                return true
            }
            // A cancel is never a tap, so it never selects, places or runs a menu entry. moving is
            // cleared before the branches, and the menu, placement, drag and tap-select cases are
            // tried in that order.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val tap = event.actionMasked == MotionEvent.ACTION_UP && !dragged
                val tool = moving
                moving = null
                when {
                    onMenu -> if (tap && menu?.tap(x, y) == true) changed()
                    creating != null -> if (tap) place(x, y)
                    tool != null -> {
                        // Read before the movement finishes; only a drag that really moved tells
                        // the listener.
                        val moved = tool.currentMovement.movingRightNow
                        tool.processMoveFinish()
                        tool.processDeactivate()
                        tool.currentSelection.selectedPointNo = -1
                        if (moved) changed() else chart.invalidate()
                    }
                    // A drag that did not start on a tool belongs to the chart.
                    !tap -> return false
                    else -> {
                        // canBeActivatedIfNoLocked is the hit test, and lastOrNull picks the
                        // topmost tool under the tap.
                        val hit = toolViews.lastOrNull { it.canBeActivatedIfNoLocked(x, y, window.bounds) }
                        // A tap on empty chart with nothing selected is the chart's; with a
                        // selection the tap is taken, to deselect.
                        if (hit == null && toolView == null) return false
                        select(hit)
                    }
                }
                return true
            }
        }
        // Any other action, such as a second pointer, is left to the chart.
        return false
    }

    /** The tapped point of the tool being placed; the points not placed yet follow it. */
    private fun place(x: Float, y: Float) {
        val tool = creating ?: return
        val scale = window.priceScale
        // The tap is stored as time and price, so the point stays with its bar and price when the
        // chart scrolls or zooms.
        val point = ScreenPoint2(listOf(scale.xToTime(x), scale.yToPrice(y)))
        val core = tool.core
        val placed = tool.placedPoints()
        // A three-point tool: the first tap fills all three slots with copies, the second moves
        // points 1 and 2, and the third moves point 2 alone; the shape starts collapsed and opens
        // out.
        if (placed == 0) {
            core.eventCoordinatesList.clear()
            // Separate copies, so a later tap moves only the slots it writes.
            repeat(core.pointCount) { core.eventCoordinatesList.add(point.copy()) }
        } else {
            for (i in placed until core.pointCount) core.points[i] = point.copy()
        }
        tool.setPlacedPoints(placed + 1)
        // Points are still missing: redraw and wait for the next tap.
        if (placed + 1 < core.pointCount) {
            chart.invalidate()
            return
        }
        // Done: the tool joins the list, is finished at the last tap and selected, and the
        // listener is told once.
        creating = null
        toolViews.add(tool)
        tool.onFinishCreationTool(window, CreationInfo(x, y), scaleSettings)
        select(tool)
        changed()
    }

    private fun changed() {
        listener?.onToolsChanged()
        chart.invalidate()
    }

    private companion object {
        val MENU_MARGIN = 8.dpToPx()
    }
}
