package com.lorrerel.view.main.chart.proChart.scale

/** What a price-axis label shows. */
sealed class ScaleLabelType {
    /** The last bar's volume (VolumeRenderer). */
    object Volume : ScaleLabelType()
}
