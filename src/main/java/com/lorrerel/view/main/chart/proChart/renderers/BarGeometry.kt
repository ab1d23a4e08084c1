package com.lorrerel.view.main.chart.proChart.renderers

/** A bar's body within its slot: its width and its offset from the slot's left edge. */
class BarGeometry(val barWidth: Float, val barOffset: Float)
