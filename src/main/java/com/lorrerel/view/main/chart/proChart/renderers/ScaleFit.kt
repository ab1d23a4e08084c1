package com.lorrerel.view.main.chart.proChart.renderers

/** Where a bar's body stands in its slot: [offset] px from the slot's left edge. */
class ScaleFit(val offset: Float)
