/*
 * Each group carries the string resource of its title, which getTitleResId hands to whatever shows
 * the group.
 */
package com.lorrerel.view.main.chart.proChart.indicators;

import com.lorrerel.tradethepool.R;

/**
 * The groups of the indicators list: ADD holds the indicators on the chart, the others the kinds
 * of indicator that can be added.
 */
public enum EIndicatorType {
    /**
     * Declaration order is ordinal order, so ADD comes first in any list built from values().
     */
    ADD(R.string.indicator_group_add),
    CHANNELS(R.string.indicator_group_channels),
    MOVING_AVARAGES(R.string.indicator_group_moving_averages),
    OSCILATORS(R.string.indicator_group_oscillators),
    TREND(R.string.indicator_group_trend),
    VOLATILITY(R.string.indicator_group_volatility),
    VOLUME(R.string.indicator_group_volume);

    private final int titleResId;

    EIndicatorType(int titleResId) {
        this.titleResId = titleResId;
    }

    public final int getTitleResId() {
        return titleResId;
    }
}
