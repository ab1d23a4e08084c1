/*
 * Gives tool views concrete divider and end-row classes, both built on the shared drawing row
 * types.
 */
package com.lorrerel.utils.settings

import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.DividerItem
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.EmptyItem

/** The plain rows a tool view puts between and after its property rows. */
object PropertyRows {
    class Divider : DividerItem()

    class End : EmptyItem()
}
