/*
 * The short and long position tool views: each ToolView subclass builds its core from
 * SHORT_POSITION or LONG_POSITION, with the cached tool's assigned symbol id.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.prediction

import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing

// The legacy tool views of this family: each turns its tool into the new core of the same tool.

class ShortPositionToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    /**
     * The two classes differ only in this constant, and the symbol id is read from the cache entry
     * on each call.
     */
    override fun createNewToolCore() = Drawing.SHORT_POSITION.newCore(dataCacheTool.assignedSymbolId)
}

class LongPositionToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.LONG_POSITION.newCore(dataCacheTool.assignedSymbolId)
}
