/*
 * Names the catalog's groups, each with a string resource for its title, and works out each
 * family's tools from the Drawing constants.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings

import androidx.annotation.StringRes
import com.lorrerel.tradethepool.R

/**
 * The groups of the drawings catalog: the tools on the chart, the recently used ones, and the
 * six families of tools.
 */
enum class DrawingType(@StringRes val titleResId: Int) {
    ADD(R.string.drawing_group_add),
    RECENTLY(R.string.drawing_group_recently),
    FIBONACCI(R.string.drawing_group_fibonacci),
    GAN(R.string.drawing_group_gann),
    ELLIOTT_WAVE(R.string.drawing_group_elliott),
    LINES(R.string.drawing_group_lines),
    POLYGON(R.string.drawing_group_polygon),
    PREDICTION(R.string.drawing_group_prediction);

    /** The tools of this family, in catalog order (none for ADD and RECENTLY). */
    val drawings: List<Drawing>
        get() = Drawing.values().filter { it.type == this }
}
