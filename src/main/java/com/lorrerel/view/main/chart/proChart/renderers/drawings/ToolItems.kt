package com.lorrerel.view.main.chart.proChart.renderers.drawings

import com.lorrerel.profinanceapi.model.trading.Instrument
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.ScreenPoint

/** A legacy tool's property row of one point, in the instrument's format. */
class PointItem(val point: ScreenPoint, val symbol: Instrument, val onChanged: (ScreenPoint) -> Unit)

/** A legacy tool's property row naming its type. */
class ToolTypeItem(val name: String)
