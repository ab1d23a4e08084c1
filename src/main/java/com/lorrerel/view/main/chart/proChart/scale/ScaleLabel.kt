package com.lorrerel.view.main.chart.proChart.scale

/**
 * A label a renderer queues on its window's price axis: [text] on a plate of [color] at [y] (at
 * the height of [value] when y is null).
 */
class ScaleLabel(val type: ScaleLabelType, val value: Double, val color: Int, val text: String, val y: Float?)
