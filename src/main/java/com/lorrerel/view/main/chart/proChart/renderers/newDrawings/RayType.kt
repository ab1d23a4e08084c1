/*
 * Enumerates the five ways a two-point line can extend; DrawingCore stores one, with NO_RAY as the
 * default.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings

/**
 * How a line between two points extends past them to the window's edge: not at all, beyond the
 * left or right point, from the first point through the second, or both ways.
 */
enum class RayType {
    NO_RAY,
    LEFT_RAY,
    RIGHT_RAY,
    RAY,
    DOUBLE_RAY,
}
