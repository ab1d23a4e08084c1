package com.lorrerel.core.domain.precision

import com.lorrerel.core.data.settings.SettingsHolder
import com.lorrerel.utils.settings.AggregationType

/** The chart's settings as the chart screen reads and changes them. */
class ChartSettingsInteractor {
    /** The time frame the chart shows. */
    var aggregationType: AggregationType
        get() = SettingsHolder.chartSettings().aggregationType
        set(value) {
            SettingsHolder.chartSettings().aggregationType = value
        }
}
