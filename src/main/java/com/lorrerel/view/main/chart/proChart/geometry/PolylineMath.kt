/*
 * One stateless helper for the drawing tools' hit tests, with no shared state.
 */
package com.lorrerel.view.main.chart.proChart.geometry

/** Distances of the drawing tools' hit tests, on screen points given as [x, y] lists. */
object PolylineMath {
    /**
     * The squared distance from ([x], [y]) to the segment from [p1] to [p2] (to [p1] when they
     * coincide); the tools compare it with a squared threshold.
     */
    fun distance(p1: List<Double>, p2: List<Double>, x: Float, y: Float): Double {
        val dx = p2[0] - p1[0]
        val dy = p2[1] - p1[1]
        val lengthSquared = dx * dx + dy * dy
        // t projects the point onto the segment, held to its ends: p1 (0,0), p2 (10,0) and point
        // (15,3) give t 1.5, held to 1, so the nearest point is (10,0) and the result is 25 + 9 =
        // 34.
        val t = if (lengthSquared == 0.0) 0.0 else (((x - p1[0]) * dx + (y - p1[1]) * dy) / lengthSquared).coerceIn(0.0, 1.0)
        val ex = x - (p1[0] + t * dx)
        val ey = y - (p1[1] + t * dy)
        return ex * ex + ey * ey
    }
}
