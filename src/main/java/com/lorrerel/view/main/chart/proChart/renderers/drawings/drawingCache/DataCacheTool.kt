/*
 * Gson reads and writes this state by its SerializedName keys, so renaming a key loses stored
 * tools. A tool built with no arguments is a line whose placed point count matches the new line
 * tool. localize trims the stored points to the placed and derived ones. The point classes copy
 * their coordinate lists when copied, so editing a copy leaves the source alone. EDrawing ties
 * each legacy type to the new Drawing by constant name.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache

import androidx.core.graphics.ColorUtils
import com.google.gson.annotations.SerializedName
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.RayType

/**
 * A drawing tool as the legacy tool views kept it (stored with Gson inside its view): its type,
 * how many points the user placed ([pointLevel]) and how many the view derives, the points
 * (value, price), the instrument, lock and rays. Charts now turn such tools into new cores.
 */
open class DataCacheTool(
    @SerializedName("toolType") val toolType: EDrawing = EDrawing.LINE,
    @SerializedName("pointLevel") val pointLevel: Int = toolType.drawing.pointCount,
    @SerializedName("additionalPointsCount") val additionalPointsCount: Int = 0,
) {
    /**
     * Each point holds its own list of values, so points can be edited one at a time.
     */
    @SerializedName("points")
    val points = ScreenPoints()

    @SerializedName("assignedSymbolId")
    var assignedSymbolId: String? = null

    @SerializedName("isLocked")
    var isLocked = false

    @SerializedName("rayType")
    var rayType = RayType.NO_RAY

    /** Set while the view has to derive its additional points again. */
    @Transient
    var forceUpdateAdditionalPoints = true

    /**
     * A deep copy: editing its points leaves this tool's points alone.
     */
    fun copyPoints(): ScreenPoints = points.clone()

    /** Fits the stored points to the tool: points past its placed and derived ones are dropped. */
    fun localize() {
        // Removes from the end: pointLevel 2 with additionalPointsCount 1 keeps three points, so a
        // stored list of five loses its last two. A shorter list is left as it is.
        while (points.count > pointLevel + additionalPointsCount) points.value.removeAt(points.count - 1)
    }

    companion object {
        /** The colour at about half opacity (alpha 0x7D). */
        fun getLighterColor(color: Int): Int = ColorUtils.setAlphaComponent(color, 0x7D)
    }
}

/** A legacy tool that encloses an area (the view offers its fill colour). */
class FillableDataCacheTool(toolType: EDrawing = EDrawing.TRIANGLE) : DataCacheTool(toolType)

/** The legacy tool types; each is the new tool of the same name. */
enum class EDrawing {
    /**
     * Names must match Drawing's constants, since drawing calls Drawing.valueOf(name), which
     * throws IllegalArgumentException for a name Drawing lacks; Gson also stores toolType by this
     * name.
     */
    LINE, VERTICAL_LINE, HORIZONTAL_LINE, PRICE_CHANNEL, ANDREWS_PITCH_FORK,
    TRIANGLE, RECTANGLE,
    GANN_FAN, GANN_GRID, GANN_LINE,
    FIBONACCI_RETRACEMENT, FIBONACCI_EXPANSION, FIBONACCI_FANS, FIBONACCI_PHI_CHANNEL, FIBONACCI_TIME_GOAL,
    SHORT_POSITION, LONG_POSITION,
    ELLIOTT_IMPULSE_WAVE_12345, ELLIOTT_CORRECTION_WAVE_ABC, ELLIOTT_TRIANGLE_WAVE_ABCDE,
    ELLIOTT_TRIPLE_COMBO_WAVE_WXYXZ, ELLIOTT_DOUBLE_COMBO_WAVE_WXY;

    /**
     * Looked up anew on each read.
     */
    val drawing: Drawing
        get() = Drawing.valueOf(name)

    fun getName(): String = drawing.getName()
}

/** A legacy tool point: [0] its x value, [1] its price. */
class ScreenPoint(@SerializedName("point") val point: MutableList<Double>) {
    operator fun get(index: Int): Double = point[index]

    operator fun set(index: Int, value: Double) {
        point[index] = value
    }
}

/** A legacy tool's points; [clone] copies each point. */
class ScreenPoints() {
    @SerializedName("value")
    val value: MutableList<ScreenPoint> = ArrayList()

    /** [count] copies of [point]. */
    constructor(point: ScreenPoint, count: Int) : this() {
        // Each copy gets its own list, so moving one point leaves the others where they are.
        repeat(count) { value.add(ScreenPoint(ArrayList(point.point))) }
    }

    /**
     * Counts every stored point, placed and derived.
     */
    val count: Int
        get() = value.size

    operator fun get(index: Int): ScreenPoint = value[index]

    operator fun set(index: Int, point: ScreenPoint) {
        value[index] = point
    }

    fun clone(): ScreenPoints = ScreenPoints().also { copy -> value.forEach { copy.value.add(ScreenPoint(ArrayList(it.point))) } }
}
