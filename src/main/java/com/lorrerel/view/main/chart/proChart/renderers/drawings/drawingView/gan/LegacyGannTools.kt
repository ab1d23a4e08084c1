/*
 * Three Gann tool views, for the fan, grid and line, each a ToolView whose only override asks its
 * Drawing constant for a core carrying the cached tool's assigned symbol id.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.gan

import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing

// The legacy tool views of this family: each turns its tool into the new core of the same tool.

class GannFanToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    /**
     * Another Gann tool needs another subclass like this one, with its own Drawing constant;
     * nothing else here changes.
     */
    override fun createNewToolCore() = Drawing.GANN_FAN.newCore(dataCacheTool.assignedSymbolId)
}

class GannGridToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.GANN_GRID.newCore(dataCacheTool.assignedSymbolId)
}

class GannLineToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.GANN_LINE.newCore(dataCacheTool.assignedSymbolId)
}
