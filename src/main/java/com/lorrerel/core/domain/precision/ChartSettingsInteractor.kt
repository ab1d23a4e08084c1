/*
 * Maps the chart's time frame and indicators onto the stored chart settings. Nothing is cached:
 * each read goes back to SettingsHolder and, for indicators, parses the stored JSON again. A
 * returned list therefore stores nothing until it is assigned back.
 */
package com.lorrerel.core.domain.precision

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.utils.settings.AggregationType
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorController
import com.lorrerel.view.main.chart.proChart.renderers.indicators.ChartIndicator
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator

/** The chart's settings as the chart screen reads and changes them. */
class ChartSettingsInteractor {

    /** The time frame the chart shows. */
    var aggregationType: AggregationType
        get() = SettingsHolder.chartSettings().aggregationType
        set(value) {
            SettingsHolder.chartSettings().aggregationType = value
        }

    /** The indicators on the chart with their settings, kept as a list of {type, settings}. */
    var activeIndicators: List<Indicator>
        get() = SettingsHolder.chartSettings().indicators?.let { fromJson(JsonParser.parseString(it).asJsonArray) } ?: emptyList()
        set(value) {
            // Replaces the whole stored list; an empty list stores an empty JSON array.
            SettingsHolder.chartSettings().indicators = toJson(value).toString()
        }

    companion object {
        private val gson = Gson()

        /** Indicators as the settings keep them (a chart template's too): a list of {type, settings}. */
        fun toJson(indicators: List<Indicator>): JsonArray = JsonArray().apply {
            // The type name is stored beside the settings because the settings alone don't say
            // which model class to read them back into.
            indicators.forEach { add(JsonObject().apply { addProperty("type", it.type.name); add("settings", gson.toJsonTree(it)) }) }
        }

        fun fromJson(array: JsonArray): List<Indicator> = array.map {
            // Enum valueOf throws IllegalArgumentException for a stored type name that
            // ChartIndicator no longer has.
            val type = ChartIndicator.valueOf(it.asJsonObject.get("type").asString)
            // Each entry is read into the model class its type maps to, so a round trip through
            // toJson keeps each indicator's own fields.
            gson.fromJson(it.asJsonObject.get("settings"), IndicatorController.modelClass(type))
        }
    }
}
