/*
 * Two shape tool views that hand the cached tool's assigned symbol id to a Drawing constant's
 * newCore to get their core.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.polygon

import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing

// The legacy tool views of this family: each turns its tool into the new core of the same tool.

class PolygonToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    /**
     * PolygonToolView yields the TRIANGLE core, so renaming either side must keep this pairing.
     */
    override fun createNewToolCore() = Drawing.TRIANGLE.newCore(dataCacheTool.assignedSymbolId)
}

class RectangleToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.RECTANGLE.newCore(dataCacheTool.assignedSymbolId)
}
