/*
 * A chart settings section gated by the alerts feature flag, with a localized Alerts header and an
 * always empty item list.
 */
package com.lorrerel.view.main.settings.chart

import android.content.Context
import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.core.ui.settings.ItemTypes
import com.lorrerel.tradethepool.R

/**
 * The chart's alert settings, shown while alerts are on. The chart draws no alerts yet, so the
 * section has no rows, and a section without rows shows no header either.
 */
class ChartAlertSettings(private val context: Context) : ChartSetting {
    override val isEnabled: Boolean
        get() = SettingsHolder.FeatureFlags.isAlertsEnabled()

    override val header: ItemTypes<*>
        get() = ItemTypes.Label(context.getString(R.string.chart_setting_alerts))

    override val items: List<ItemTypes<*>>
        get() = emptyList()
}
