package com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.fill

import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore

/** The core of a tool that encloses an area, filled with its fill style (the tool menu offers its colour). */
open class FillableCore(drawing: Drawing = Drawing.TRIANGLE, key: String? = null) : DrawingCore(drawing, key)
