/*
 * Gives each Fibonacci tool its own list of levels, built once from the tool kind's default
 * ratios. The property sheet's rows edit this same list, and ShapeToolView.levels draws only its
 * visible entries.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.levels

import com.google.gson.annotations.SerializedName
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore

/**
 * The core of a Fibonacci tool: its levels, ratios of the distance its points span, which the
 * property sheet adds, edits and removes.
 */
class LevelCore(drawing: Drawing = Drawing.FIBONACCI_RETRACEMENT, key: String? = null) : DrawingCore(drawing, key) {
    @SerializedName("levels")
    val levels: MutableList<DrawingLevel> = defaultRatios(drawing).mapTo(ArrayList()) { DrawingLevel(it, true, null, 0f, 0, 1) }

    private companion object {
        /**
         * Any kind not listed, the retracement included, gets the seven-ratio set. Each ratio
         * becomes a shown level with the tool's colour and width, dash ordinal 0 and one decimal.
         */
        fun defaultRatios(drawing: Drawing): List<Double> = when (drawing) {
            Drawing.FIBONACCI_EXPANSION -> listOf(0.0, 0.618, 1.0, 1.618, 2.618)
            Drawing.FIBONACCI_FANS -> listOf(0.382, 0.5, 0.618)
            Drawing.FIBONACCI_PHI_CHANNEL -> listOf(0.0, 0.618, 1.0, 1.618)
            Drawing.FIBONACCI_TIME_GOAL -> listOf(0.0, 0.382, 0.618, 1.0, 1.618, 2.618)
            else -> listOf(0.0, 0.236, 0.382, 0.5, 0.618, 0.786, 1.0)
        }
    }
}
