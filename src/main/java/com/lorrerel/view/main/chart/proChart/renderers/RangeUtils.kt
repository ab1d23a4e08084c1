/*
 * Tests on float ranges; ranges that only touch at one end count as overlapping, as 0..1 and 1..2
 * do.
 */
package com.lorrerel.view.main.chart.proChart.renderers

object RangeUtils {
    /** True when the two ranges share a point. */
    @JvmStatic
    fun overlaps(a: ClosedFloatingPointRange<Float>, b: ClosedFloatingPointRange<Float>): Boolean =
        a.start <= b.endInclusive && b.start <= a.endInclusive
}
