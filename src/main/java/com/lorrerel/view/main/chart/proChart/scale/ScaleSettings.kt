/*
 * Turns a price-axis value back into a price for a window on a custom scale: Config holds the axis
 * mode and the converters for the relative and logarithmic modes.
 */
package com.lorrerel.view.main.chart.proChart.scale

/** How a window's price axis maps its values: as prices, in percent of a base price, or logarithmic. */
enum class CoordinateMode {
    ABSOLUTE,
    RELATIVE,
    LOG,
}

/**
 * The price axis settings the drawing tools convert with when a window uses a custom scale: its
 * mode and the conversions of an axis value to a price.
 */
class ScaleSettings(val config: Config = Config()) {
    class Config(
        var coordinateMode: CoordinateMode = CoordinateMode.ABSOLUTE,
        /** A percent of [Relative.base] to a price. */
        val relative: Relative = Relative(),
        /** A decimal logarithm to a price. */
        val log: Log = Log(),
    )

    class Relative(var base: Double = 1.0) {
        /**
         * The value is a percent off base: with base 200, value 5 gives 200 × 1.05 = 210, and
         * value -100 gives 0.
         */
        fun convert(value: Double): Double = base * (1 + value / 100)
    }

    class Log {
        /**
         * The value is a decimal logarithm: 2 gives 100 and 0 gives 1.
         */
        fun convert(value: Double): Double = Math.pow(10.0, value)
    }
}
