/*
 * Saves and restores the drawing tools of one instrument key through the settings store. save
 * writes only each view's core; load parses the stored array and builds a view around each core.
 * An element without a dataCacheTool entry is read as the core class its drawing name selects. An
 * element with one goes through a legacy view, which converts itself into a new core.
 */
package com.lorrerel.view.main.chart.proChart.renderers.newDrawings

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingCache.DataCacheTool
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.core.DrawingCore
import com.lorrerel.view.main.chart.proChart.renderers.newDrawings.drawingView.ToolView
import com.lorrerel.view.main.chart.proChart.renderers.drawings.drawingView.ToolView as LegacyToolView

/**
 * Each instrument's drawing tools in the settings, as a JSON array of their cores. An element
 * stored by a legacy tool view (it holds a "dataCacheTool") is read as that view and turned into
 * the new core of the same tool.
 */
object ToolStore {
    private val gson = Gson()

    fun load(context: Context, key: String): List<ToolView> {
        // When nothing is stored, the result is an empty list rather than an error.
        val json = SettingsHolder.store.getDrawings(key) ?: return emptyList()
        return JsonParser.parseString(json).asJsonArray.map { ToolView.createToolView(context, core(it.asJsonObject)) }
    }

    fun save(key: String, tools: List<ToolView>) {
        SettingsHolder.store.setDrawings(key, gson.toJson(tools.map { it.core }))
    }

    private fun core(element: JsonObject): DrawingCore {
        // newCore(null) is built only to learn which class Gson should fill, since the drawing
        // decides between DrawingCore and its subclasses; an unknown drawing name makes valueOf
        // throw.
        val legacy = element.get("dataCacheTool") ?: return gson.fromJson(element, Drawing.valueOf(element.get("drawing").asString).newCore(null).javaClass)
        val viewClass = LegacyToolView.createToolView(gson.fromJson(legacy, DataCacheTool::class.java)).javaClass
        val view = gson.fromJson(element, viewClass)
        view.gsonPostProcess()
        return view.importSettings(view.createNewToolCore())
    }
}
