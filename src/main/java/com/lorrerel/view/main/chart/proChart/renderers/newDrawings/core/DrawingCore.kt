/*
 * Holds the stored state of one placed tool; it is the object ToolStore writes to JSON and reads
 * back. The points live in one list, and the points property wraps that same list, so edits made
 * through it change the stored points. All three pens start with the same palette colour: solid
 * for the line, dashed for rays, and a translucent fill.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core

import com.google.gson.annotations.SerializedName
import com.lorrerel.utils.settings.ColorPalette
import com.lorrerel.utils.settings.DashStyle
import com.lorrerel.utils.settings.LineWidth
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ScreenPoint2
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.ScreenPoints2

/**
 * What is kept of a drawing tool on a chart (stored per instrument with Gson): the tool, the
 * instrument's cache [key], the points placed (time in epoch ms, price), its rays, its pens and
 * whether it is locked in place.
 */
open class DrawingCore(
    @SerializedName("drawing") val drawing: Drawing = Drawing.LINE,
    @SerializedName("key") var key: String? = null,
) {
    /** The points in the order they were placed. */
    @SerializedName("points")
    val eventCoordinatesList: MutableList<ScreenPoint2> = ArrayList()

    /** The points as a list that writes through to [eventCoordinatesList]. */
    val points: ScreenPoints2
        get() = ScreenPoints2(eventCoordinatesList)

    /** How many points the tool has once placed. */
    val pointCount: Int
        get() = drawing.pointCount

    /**
     * Starts as NO_RAY, so a new tool ends at its points.
     */
    @SerializedName("ray")
    var rayType: RayType = RayType.NO_RAY

    @SerializedName("line")
    val lineStyle = PenValue(ColorPalette.COLOR_6.color, LineWidth.WIDTH_1.dpWidth, DashStyle.SOLID)

    @SerializedName("rayLine")
    val rayStyle = PenValue(ColorPalette.COLOR_6.color, LineWidth.WIDTH_1.dpWidth, DashStyle.SHAPED)

    /**
     * Keeps the RGB and ANDs the alpha with 0x7D, so an opaque colour (alpha 0xFF) gets alpha
     * 0x7D, about half; the width is 0 because a fill has no stroke.
     */
    @SerializedName("fill")
    val fillStyle = PenValue(ColorPalette.COLOR_6.color and 0x7DFFFFFF, 0f, DashStyle.SOLID)

    /** A locked tool can be selected but not moved. */
    @SerializedName("locked")
    var isLocked = false

    /** The instrument's cache key under the legacy tools' name. */
    var assignedSymbolId: String?
        get() = key
        set(value) {
            // Writes key itself, so both names always read the same value.
            key = value
        }
}

/** A pen of a drawing as stored: colour (ARGB), width in pixels and dashes. */
class PenValue(
    @SerializedName("color") var color: Int,
    @SerializedName("width") var width: Float,
    @SerializedName("dash") var dashStyle: DashStyle,
)
