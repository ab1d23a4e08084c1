/*
 * Five ToolView subclasses for the Elliott wave tools that differ only in the Drawing that builds
 * their core. Each passes its legacy DataCacheTool to ToolView. When asked for a new core, each
 * builds it with that tool's assigned instrument id, so the new tool stays on the same instrument.
 * Only the instrument id is read by these overrides; the points, lock and rays are not used here.
 */
package com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.elliott

import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.Drawing

// The legacy tool views of this family: each turns its tool into the new core of the same tool.

class ElliottImpulseWaveToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    /**
     * assignedSymbolId may be null and is passed on as is.
     */
    override fun createNewToolCore() = Drawing.ELLIOTT_IMPULSE_WAVE_12345.newCore(dataCacheTool.assignedSymbolId)
}

class ElliottCorrectionWaveToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.ELLIOTT_CORRECTION_WAVE_ABC.newCore(dataCacheTool.assignedSymbolId)
}

class ElliottTriangleWaveToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.ELLIOTT_TRIANGLE_WAVE_ABCDE.newCore(dataCacheTool.assignedSymbolId)
}

class ElliottTripleComboWaveToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.ELLIOTT_TRIPLE_COMBO_WAVE_WXYXZ.newCore(dataCacheTool.assignedSymbolId)
}

class ElliottDoubleComboWaveToolView(dataCacheTool: DataCacheTool) : ToolView(dataCacheTool) {
    override fun createNewToolCore() = Drawing.ELLIOTT_DOUBLE_COMBO_WAVE_WXY.newCore(dataCacheTool.assignedSymbolId)
}
