/*
 * Sits between template storage and the live settings. Most properties read and write the chart
 * settings or SettingsHolder directly. The locked flag, the kept integers, the active name and the
 * template list live in SharedPreferences. All templates are stored together as one JSON array
 * string: each read parses the whole array, and each save or delete writes the whole array again.
 * Gson skips the indicators, so on both paths they go through ChartSettingsInteractor's own JSON
 * conversion instead.
 */
package com.lorrerel.view.main.chart.proChart

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.domain.precision.ChartSettingsInteractor
import com.lorrerel.utils.settings.CandleStyle
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator
import com.lorrerel.view.main.chart.proChart.style.ChartStyle

/**
 * The chart's settings as templates copy and apply them, the stored templates and the name of the
 * one applied last. Each field reads and writes the setting the chart draws by: [style] the chart
 * style, [type] the candles' colours, [color] the line colour (null: the theme's), [visible] the
 * volume, [ticks] the grid, [labels] the time axis's separators (day 1, week 2, month 4, year 8).
 * The chart has no setting of [locked], [thickness], [size], [margin], [padding] and [offset]: the
 * editor keeps what a template gives it, so that the template that is saved next carries them on.
 */
class ChartSettingsEditor internal constructor(private val preferences: SharedPreferences) {
    /**
     * A getter, so every access fetches the settings again rather than holding one instance.
     */
    private val chart get() = SettingsHolder.chartSettings()
    private val gson = Gson()

    var style: ChartStyle
        get() = chart.chartStyle()
        set(value) = chart.setChartStyle(value)

    var type: CandleStyle
        get() = SettingsHolder.instance.candleStyle
        set(value) {
            SettingsHolder.instance.candleStyle = value
        }

    var color: Int?
        get() = chart.lineColor
        set(value) {
            chart.lineColor = value
        }

    var visible: Boolean
        get() = chart.isVolumeVisible
        set(value) {
            chart.isVolumeVisible = value
        }

    var ticks: Boolean
        get() = chart.isGridVisible
        set(value) {
            chart.isGridVisible = value
        }

    /**
     * Combines the separator flags as bits. For example, day and month visible gives 1 or 4 = 5,
     * and setting 5 turns day and month on and week and year off.
     */
    var labels: Int
        get() = (if (chart.isDaySeparatorVisible) DAY else 0) or (if (chart.isWeekSeparatorVisible) WEEK else 0) or
            (if (chart.isMonthSeparatorVisible) MONTH else 0) or (if (chart.isYearSeparatorVisible) YEAR else 0)
        set(value) {
            chart.isDaySeparatorVisible = value and DAY != 0
            chart.isWeekSeparatorVisible = value and WEEK != 0
            chart.isMonthSeparatorVisible = value and MONTH != 0
            chart.isYearSeparatorVisible = value and YEAR != 0
        }

    var locked: Boolean
        get() = preferences.getBoolean(KEY + "locked", false)
        set(value) = preferences.edit().putBoolean(KEY + "locked", value).apply()

    /**
     * A missing key reads as 0, so a template saved before any value was given carries zeros.
     */
    var thickness: Int by kept("thickness")
    var size: Int by kept("size")
    var margin: Int by kept("margin")
    var padding: Int by kept("padding")
    var offset: Int by kept("offset")

    /** The indicators on the chart (a template's are put on it through the chart's presenter). */
    val indicators: List<Indicator>
        get() = ChartSettingsInteractor().activeIndicators

    /** The name of the template applied last; null before any. */
    var activeName: String?
        get() = preferences.getString(KEY + "active", null)
        set(value) = preferences.edit().putString(KEY + "active", value).apply()

    /** The stored templates, in the order saved. */
    val templates: List<ChartTemplate>
        get() = preferences.getString(KEY_TEMPLATES, null)?.let { text ->
            JsonParser.parseString(text).asJsonArray.map {
                // Gson fills the plain fields but skips the @Transient indicators, which the next
                // line rebuilds from the element's own "indicators" array.
                gson.fromJson(it, ChartTemplate::class.java).apply {
                    indicators = ChartSettingsInteractor.fromJson(it.asJsonObject.getAsJsonArray("indicators"))
                }
            }
        } ?: emptyList()

    /** Stores the template in place of any stored under its name. */
    fun saveTemplate(template: ChartTemplate) = store(templates.filter { it.name != template.name } + template)

    /** Drops the templates stored under the template's name. */
    fun deleteTemplate(template: ChartTemplate) = store(templates.filter { it.name != template.name })

    /**
     * Writes the whole list in place of the stored array. Because saveTemplate filters first and
     * then appends, saving under an existing name moves that template to the end.
     */
    private fun store(list: List<ChartTemplate>) = preferences.edit()
        .putString(KEY_TEMPLATES, JsonArray().apply {
            // Each template is serialized by Gson, then gets its indicators added as an extra
            // "indicators" array for the read path to pick up.
            list.forEach { add(gson.toJsonTree(it).asJsonObject.apply { add("indicators", ChartSettingsInteractor.toJson(it.indicators)) }) }
        }.toString()).apply()

    /**
     * One delegate per field, keyed by the prefix plus the field's name, with a default of 0.
     * SharedPreferences apply writes asynchronously.
     */
    private fun kept(name: String) = object : kotlin.properties.ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: kotlin.reflect.KProperty<*>) = preferences.getInt(KEY + name, 0)
        override fun setValue(thisRef: Any, property: kotlin.reflect.KProperty<*>, value: Int) =
            preferences.edit().putInt(KEY + name, value).apply()
    }

    private companion object {
        /**
         * Prefix shared by the locked, active and kept keys; the templates array lives under its
         * own key.
         */
        const val KEY = "chart_template_"
        const val KEY_TEMPLATES = "chart_templates"
        /**
         * Distinct bits, so any set of separators combines with or into one Int.
         */
        const val DAY = 1
        const val WEEK = 2
        const val MONTH = 4
        const val YEAR = 8
    }
}
