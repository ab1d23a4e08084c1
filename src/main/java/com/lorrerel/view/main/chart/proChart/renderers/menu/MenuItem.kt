/*
 * Draws one cell of a tool menu in layers and handles taps on it. The draw pass first paints a
 * highlight when the item is checked or when its submenu is the parent's open one. It then paints
 * the icon, a sample line in the pen, and a colour dot, each only when its provider is set and
 * yields a value. A tap on an item with a submenu toggles that submenu on the parent and reports
 * no change. Otherwise the action runs, and if it reports a change, any open submenu closes. Every
 * tap redraws the chart.
 */
package com.lorrerel.view.main.chart.proChart.renderers.menu

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import com.lorrerel.utils.graphics.PenStyle

/**
 * A button of a tool menu: an icon, a line drawn with a pen (widths, dashes), or the current
 * colour as a swatch; checked while [valueProvider] says so, shown while [validator] does. A tap
 * opens its [submenu] or runs [action], which is true when it changed the tool.
 */
class MenuItem(
    val parent: ToolMenu,
    val iconProvider: (() -> Drawable?)? = null,
    val action: (() -> Boolean)? = null,
    val currentColorProvider: (() -> Int)? = null,
    val valueProvider: (() -> Boolean)? = null,
    val colorProvider: (() -> PenStyle)? = null,
    val validator: (() -> Boolean)? = null,
) : MenuBlock() {
    var name: String? = null
    var submenu: ToolMenu? = null

    override val isVisible: Boolean
        get() = validator?.invoke() ?: true

    override fun draw(canvas: Canvas, menu: ToolMenu) {
        val inset = menu.padding
        if (valueProvider?.invoke() == true || (submenu != null && parent.openSubmenu === submenu)) {
            // The highlight is inset by half the padding on each side and rounded with padding as
            // its radius; with a 6dp padding, a 36dp cell gets a 30dp rounded square.
            canvas.drawRoundRect(rect.left + inset / 2, rect.top + inset / 2, rect.right - inset / 2, rect.bottom - inset / 2, inset, inset, menu.checked)
        }
        iconProvider?.invoke()?.let {
            it.setBounds((rect.left + inset).toInt(), (rect.top + inset).toInt(), (rect.right - inset).toInt(), (rect.bottom - inset).toInt())
            it.draw(canvas)
        }
        colorProvider?.invoke()?.let { pen ->
            canvas.drawLine(rect.left + inset, rect.centerY(), rect.right - inset, rect.centerY(), pen.paint)
        }
        currentColorProvider?.invoke()?.let { color ->
            val swatch = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
            // The dot's radius is one padding and its centre is the icon area's bottom-right
            // corner, so it overlaps that corner.
            canvas.drawCircle(rect.right - inset, rect.bottom - inset, inset, swatch)
        }
    }

    override fun onTap(): Boolean {
        val menu = submenu
        if (menu != null) {
            parent.openSubmenu = if (parent.openSubmenu === menu) null else menu
            parent.chart.invalidate()
            return false
        }
        val changed = action?.invoke() ?: false
        if (changed) parent.openSubmenu = null
        parent.chart.invalidate()
        return changed
    }
}
