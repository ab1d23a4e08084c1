/*
 * Base view for charts: it holds the shown instrument, the placeholder for when there is nothing
 * to draw, and the crosshair listener, and draws nothing itself.
 */
package com.lorrerel.view.main.chart

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.view.customViews.Placeholder
import com.lorrerel.view.main.chart.proChart.series.DataPoint

/**
 * A chart view: the instrument it shows, the view shown instead while it has nothing to draw, and
 * the listener told of the bar the crosshair selects.
 */
abstract class ChartBase @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface ChartListener {
        /** [point] is the selected bar, null when none is. */
        fun onPointSelected(point: DataPoint?)
    }

    /**
     * Setting this does not redraw anything. precision follows it, and is 0 when there is no
     * instrument or no precision info.
     */
    var symbol: Instrument? = null

    /** Decimals of the instrument's prices. */
    val precision: Int get() = symbol?.info?.precision ?: 0

    /**
     * lateinit: it must be set (ChartFragment does so in setupViews) before anything reads it, or
     * the read throws.
     */
    lateinit var emptyContentView: Placeholder

    var chartListener: ChartListener? = null
}
