/*
 * Wraps a point as a mutable list of doubles, and a tool's points as a list of such points, with
 * copies that share no point.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings

import com.google.gson.annotations.SerializedName

/**
 * One point of a tool: [0] its x and [1] its y, as time (epoch ms) and price in a core, as pixels
 * among a tool view's screen points.
 */
class ScreenPoint2(values: List<Double>) {
    @SerializedName("xy")
    private val xy: MutableList<Double> = ArrayList(values)

    operator fun get(index: Int): Double = xy[index]

    operator fun set(index: Int, value: Double) {
        xy[index] = value
    }

    /**
     * Goes through the constructor, which copies the list, so the copy's coordinates change
     * independently of this point.
     */
    fun copy() = ScreenPoint2(xy)
}

/** A tool's points, in order; [copy] copies each point. */
class ScreenPoints2(val list: MutableList<ScreenPoint2> = ArrayList()) {
    /** [maxPoints] copies of [screenPoint]. */
    constructor(screenPoint: ScreenPoint2, maxPoints: Int) : this(MutableList(maxPoints) { screenPoint.copy() })

    val size: Int get() = list.size

    operator fun get(index: Int): ScreenPoint2 = list[index]

    /**
     * Stores the given point itself, not a copy.
     */
    operator fun set(index: Int, point: ScreenPoint2) {
        list[index] = point
    }

    fun copy() = ScreenPoints2(list.mapTo(ArrayList()) { it.copy() })
}
