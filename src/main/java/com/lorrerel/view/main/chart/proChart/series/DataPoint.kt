/*
 * Holds one bar's prices and volume and reads its calendar fields in the exchange time zone
 * through a calendar set up at construction; SeriesData later marks which period the bar opens.
 */
package com.lorrerel.view.main.chart.proChart.series

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * One bar of a chart series: its start [date], prices and volume. Its hour, minute, day of month
 * and month (1..12) are those of [timeZone], the instrument's exchange time; [periodType] is set
 * by the series it belongs to. A gap bar stands for a period without trading.
 */
class DataPoint @JvmOverloads constructor(
    val date: Date,
    var open: Double,
    var high: Double,
    var low: Double,
    var close: Double,
    var volume: Double,
    timeZone: TimeZone = TimeZone.getDefault(),
    val isGap: Boolean = false,
) {
    /**
     * Every getter below reads this, and SeriesData compares two bars' calendars to find the
     * period the later one opens.
     */
    internal val calendar: Calendar = Calendar.getInstance(timeZone).apply { time = date }
    val hour: Int get() = calendar.get(Calendar.HOUR_OF_DAY)
    val minute: Int get() = calendar.get(Calendar.MINUTE)
    val day: Int get() = calendar.get(Calendar.DAY_OF_MONTH)
    /**
     * Calendar.MONTH counts from 0, so January gives 0 + 1 = 1.
     */
    val month: Int get() = calendar.get(Calendar.MONTH) + 1
    /**
     * Stays NONE until SeriesData.add sets it, and a series' first bar keeps NONE.
     */
    var periodType = PeriodType.NONE
}
