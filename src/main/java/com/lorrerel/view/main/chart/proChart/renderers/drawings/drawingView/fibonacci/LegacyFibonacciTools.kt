/*
 * Five Fibonacci tool views, each a ToolView over a DataCacheTool that overrides only
 * createNewToolCore, handing its Drawing constant the cached tool's assigned symbol id and
 * returning the core it gets back.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.fibonacci

import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing

// The legacy tool views of this family: each turns its tool into the new core of the same tool.

class FibonacciRetracementToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    /**
     * The Drawing constant is the only thing that differs between these classes; the symbol id
     * comes from the cache entry this view wraps.
     */
    override fun createNewToolCore() = Drawing.FIBONACCI_RETRACEMENT.newCore(dataCacheTool.assignedSymbolId)
}

class FibonacciExpansionToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    /**
     * The expression body reads assignedSymbolId on every call, so the core takes whatever id the
     * cache entry holds at that moment.
     */
    override fun createNewToolCore() = Drawing.FIBONACCI_EXPANSION.newCore(dataCacheTool.assignedSymbolId)
}

class FibonacciFansToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.FIBONACCI_FANS.newCore(dataCacheTool.assignedSymbolId)
}

class FibonacciPhiChannelToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.FIBONACCI_PHI_CHANNEL.newCore(dataCacheTool.assignedSymbolId)
}

class FibonacciTimeGoalToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.FIBONACCI_TIME_GOAL.newCore(dataCacheTool.assignedSymbolId)
}
