/*
 * Five line-family tool views, each a ToolView over a DataCacheTool; each overrides
 * createNewToolCore alone, passing the cached tool's assigned symbol id to its matching Drawing
 * constant's newCore.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.lines

import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing

// The legacy tool views of this family: each turns its tool into the new core of the same tool.

class LineToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    /**
     * The core is built on each call from the constant and the id the cache entry holds at that
     * moment.
     */
    override fun createNewToolCore() = Drawing.LINE.newCore(dataCacheTool.assignedSymbolId)
}

class VerticalLineToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.VERTICAL_LINE.newCore(dataCacheTool.assignedSymbolId)
}

class HorizontalLineToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.HORIZONTAL_LINE.newCore(dataCacheTool.assignedSymbolId)
}

class PriceChannelToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.PRICE_CHANNEL.newCore(dataCacheTool.assignedSymbolId)
}

class AndrewsPitchforkToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    /**
     * The constant is spelled ANDREWS_PITCH_FORK, with the word split, unlike the class name.
     */
    override fun createNewToolCore() = Drawing.ANDREWS_PITCH_FORK.newCore(dataCacheTool.assignedSymbolId)
}
