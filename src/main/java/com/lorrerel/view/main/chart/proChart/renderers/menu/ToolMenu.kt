/*
 * Lays a tool menu out as a single row of cells over the chart, draws it, and routes taps to the
 * cells. tap and contains only give useful answers after draw has run, because draw is what sets
 * each block's rect and the row's bounds. Hidden blocks get an empty rect, so they take no taps.
 * An open submenu is drawn under the row, lined up with the left edge of the item that opens it,
 * and taps inside it are handled there first. MenuHeader sizes its cell to the selected tool's
 * name, while other blocks are one square cell wide.
 */
package com.lorrerel.view.main.chart.proChart.renderers.menu

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.dpToPx
import com.lorrerel.utils.extension.resolveColor
import com.lorrerel.view.main.chart.proChart.ProChart

/**
 * The menu of the selected drawing tool, drawn on the chart as a row of [blocks]; a block with a
 * submenu opens that menu's row under it. A tap runs the block under it.
 */
class ToolMenu(val chart: ProChart) {
    val blocks: MutableList<MenuBlock> = ArrayList()

    /** The submenu whose row shows under this one, if any. */
    var openSubmenu: ToolMenu? = null

    val cellSize = 36.dpToPx()
    internal val padding = 6.dpToPx()
    internal val plate = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = chart.context.resolveColor(R.attr.color_drawing_plate_background_color) }
    internal val content = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = chart.context.resolveColor(R.attr.color_drawing_menu_content_color)
        textSize = 12.dpToPx()
    }
    internal val checked = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = chart.context.resolveColor(R.attr.color_active) }
    private val bounds = RectF()

    /** Lays the visible blocks out in a row from ([left], [top]) and draws them, then the open submenu under its button. */
    fun draw(canvas: Canvas, left: Float, top: Float) {
        var x = left
        // Starts zero-wide and grows to the right edge of the last visible block; with a header
        // 120px wide and two 36px items starting at left 10, right ends at 202.
        bounds.set(left, top, left, top + cellSize)
        for (block in blocks) {
            if (!block.isVisible) {
                block.rect.setEmpty()
                continue
            }
            block.rect.set(x, top, x + block.width(this), top + cellSize)
            x = block.rect.right
        }
        bounds.right = x
        canvas.drawRoundRect(bounds, padding, padding, plate)
        // Drawn after the plate so the cells sit on top of it.
        blocks.filter { it.isVisible }.forEach { it.draw(canvas, this) }
        val submenu = openSubmenu ?: return
        // If no item in this row opens the submenu, the submenu stays open but is not drawn.
        val opener = blocks.firstOrNull { it is MenuItem && it.submenu === submenu } ?: return
        // Places the submenu's top one padding below this row's bottom, which leaves a gap of one
        // padding between the rows.
        submenu.draw(canvas, opener.rect.left, bounds.bottom + padding)
    }

    /** Whether ([x], [y]) falls on this menu or its open submenu. */
    fun contains(x: Float, y: Float): Boolean = bounds.contains(x, y) || openSubmenu?.contains(x, y) == true

    /** Runs the block at ([x], [y]); true when a block took the tap and acted. */
    fun tap(x: Float, y: Float): Boolean {
        // A point inside the open submenu is handled there and never falls through to this row,
        // even when no block lies under it.
        openSubmenu?.let { submenu ->
            if (submenu.contains(x, y)) return submenu.blocks.firstOrNull { it.isVisible && it.rect.contains(x, y) }?.onTap() ?: false
        }
        // Layout places rects side by side, so at most one visible block matches.
        return blocks.firstOrNull { it.isVisible && it.rect.contains(x, y) }?.onTap() ?: false
    }
}

/** A cell of a tool menu, laid out into [rect] each time the menu draws. */
abstract class MenuBlock {
    /**
     * Empty until the menu's first draw, and emptied again by any draw in which the block is
     * hidden.
     */
    val rect = RectF()

    open val isVisible: Boolean
        get() = true

    open fun width(menu: ToolMenu): Float = menu.cellSize

    abstract fun draw(canvas: Canvas, menu: ToolMenu)

    /** True when the tap changed something. */
    open fun onTap(): Boolean = false
}

/** The menu's first cell: the name of the selected tool. */
class MenuHeader(private val chart: ProChart) : MenuBlock() {
    private val title: String
        get() = chart.toolHandler.toolView?.core?.drawing?.getName().orEmpty()

    /**
     * Text width plus one padding on each side, so an empty title still gives a cell two paddings
     * wide.
     */
    override fun width(menu: ToolMenu): Float = menu.content.measureText(title) + 2 * menu.padding

    override fun draw(canvas: Canvas, menu: ToolMenu) {
        // drawText places the text by its baseline, so adding a third of the text size to the
        // centre line brings the text roughly to the middle of the cell.
        canvas.drawText(title, rect.left + menu.padding, rect.centerY() + menu.content.textSize / 3, menu.content)
    }
}
