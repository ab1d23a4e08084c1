/*
 * An always-enabled chart section whose rows read and write the chart settings held by
 * SettingsHolder. Each access to items builds fresh rows around lambdas, so values are read when a
 * row asks, not when the list is made. Writers are wrapped by saved, which stores the value and
 * then posts SettingsChangedEvent. The candle style row has no writer here.
 */
package com.lorrerel.view.main.settings.chart

import android.content.Context
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.events.bus.EventBusHolder
import com.lorrerel.core.ui.events.SettingsChangedEvent
import com.lorrerel.core.ui.settings.ItemTypes
import com.lorrerel.tradethepool.R
import com.lorrerel.utils.extension.resolveColor

/**
 * The chart's own settings: its candles' colours, its line colour, the volume, the grid and the
 * time axis's separators. A row saves its setting and posts SettingsChangedEvent, on which the
 * list and the chart refresh.
 */
class ChartSettings(private val context: Context) : ChartSetting {
    /**
     * A getter, so every read goes to SettingsHolder.chartSettings() rather than to an object kept
     * from construction.
     */
    private val settings get() = SettingsHolder.chartSettings()

    override val isEnabled: Boolean
        get() = true

    override val header: ItemTypes<*>
        get() = ItemTypes.Label(context.getString(R.string.chart_setting_section))

    override val items: List<ItemTypes<*>>
        get() = listOf(
            ItemTypes.CandleItem(context.getString(R.string.chart_candle_style), R.id.id_chart_setting_candle_style,
                { SettingsHolder.instance.candleStyle }),
            ItemTypes.ColorItem(context.getString(R.string.chart_setting_line_color), R.id.id_chart_setting_line_color,
                { settings.lineColor ?: context.resolveColor(R.attr.color_chart_BarsSolid) }, saved { settings.lineColor = it }),
            ItemTypes.CheckItem(context.getString(R.string.chart_setting_volume), R.id.id_chart_setting_volume,
                { settings.isVolumeVisible }, saved { settings.isVolumeVisible = it }),
            ItemTypes.CheckItem(context.getString(R.string.chart_setting_grid), R.id.id_chart_setting_grid,
                { settings.isGridVisible }, saved { settings.isGridVisible = it }),
            separator(R.string.chart_setting_day_separator, R.id.id_chart_setting_day_separator,
                { settings.isDaySeparatorVisible }) { settings.isDaySeparatorVisible = it },
            separator(R.string.chart_setting_week_separator, R.id.id_chart_setting_week_separator,
                { settings.isWeekSeparatorVisible }) { settings.isWeekSeparatorVisible = it },
            separator(R.string.chart_setting_month_separator, R.id.id_chart_setting_month_separator,
                { settings.isMonthSeparatorVisible }) { settings.isMonthSeparatorVisible = it },
            separator(R.string.chart_setting_year_separator, R.id.id_chart_setting_year_separator,
                { settings.isYearSeparatorVisible }) { settings.isYearSeparatorVisible = it },
        )

    /**
     * The four separator rows are toggles, unlike the check rows for volume and grid.
     */
    private fun separator(@StringRes title: Int, @IdRes id: Int, value: () -> Boolean, save: (Boolean) -> Unit) =
        ItemTypes.ToggleItem(context.getString(title), id, value, saved(save))

    /**
     * Saving comes before posting, so listeners that react to the event read the new value.
     */
    private fun <V> saved(save: (V) -> Unit): (V) -> Unit = {
        save(it)
        EventBusHolder.post(SettingsChangedEvent())
    }
}
