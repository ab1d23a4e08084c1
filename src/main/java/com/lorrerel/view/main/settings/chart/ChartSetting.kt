/*
 * The contract every chart settings section implements, so a list can be built from the sections
 * that are enabled.
 */
package com.lorrerel.view.main.settings.chart

import com.lorrerel.core.ui.settings.ItemTypes

/** A section of the chart settings list: while enabled, its header above its rows. */
interface ChartSetting {
    val isEnabled: Boolean

    val header: ItemTypes<*>

    val items: List<ItemTypes<*>>
}
