/*
 * Enumerates the indicator types with their group, short label and name resource. byType filters
 * the constants by group and keeps their declaration order, so the order of the list below is the
 * order in which the types of each group are listed.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.main.chart.proChart.indicators.EIndicatorType;

import java.util.ArrayList;
import java.util.List;

/**
 * The tag that identifies each indicator type, returned by Indicator.getType(): its group in the
 * indicators list, its short name and its full name.
 */
public enum ChartIndicator {
    /**
     * Reordering these constants changes the order that byType returns and changes each constant's
     * ordinal.
     */
    BB(EIndicatorType.CHANNELS, "BB", R.string.indicator_bb),
    BBF(EIndicatorType.CHANNELS, "BBF", R.string.indicator_bbf),
    CHANNEL(EIndicatorType.CHANNELS, "PC", R.string.indicator_channel),
    SMA(EIndicatorType.MOVING_AVARAGES, "SMA", R.string.indicator_sma),
    EMA(EIndicatorType.MOVING_AVARAGES, "EMA", R.string.indicator_ema),
    LWMA(EIndicatorType.MOVING_AVARAGES, "LWMA", R.string.indicator_lwma),
    MMA(EIndicatorType.MOVING_AVARAGES, "MMA", R.string.indicator_mma),
    SMMA(EIndicatorType.MOVING_AVARAGES, "SMMA", R.string.indicator_smma),
    TRADING_CENTRAL(EIndicatorType.TREND, "PP", R.string.indicator_pivot),
    ADX(EIndicatorType.OSCILATORS, "ADX", R.string.indicator_adx),
    ICH(EIndicatorType.TREND, "ICH", R.string.indicator_ich),
    SAR(EIndicatorType.TREND, "SAR", R.string.indicator_sar),
    ATR(EIndicatorType.VOLATILITY, "ATR", R.string.indicator_atr),
    SD(EIndicatorType.VOLATILITY, "SD", R.string.indicator_sd);

    /**
     * In this file, group is read only by byType, and it has no getter.
     */
    private final EIndicatorType group;
    private final String shortName;
    private final int nameResID;

    ChartIndicator(EIndicatorType group, String shortName, int nameResID) {
        this.group = group;
        this.shortName = shortName;
        this.nameResID = nameResID;
    }

    public final String shortName() {
        return shortName;
    }

    public final int getNameResID() {
        return nameResID;
    }

    /** The indicators of the group, in declaration order. */
    public static List<ChartIndicator> byType(EIndicatorType type) {
        // A new list is built on each call; a group with no types gives an empty list, never null.
        List<ChartIndicator> indicators = new ArrayList<>();
        for (ChartIndicator indicator : values()) {
            // Groups are compared by identity, which is exact for enum constants.
            if (indicator.group == type) indicators.add(indicator);
        }
        return indicators;
    }
}
