package com.lorrerel.view.main.chart.proChart.renderers.indicators;

/**
 * The tag that identifies each indicator type, returned by Indicator.getType().
 */
public enum ChartIndicator {
    BB,
    BBF,
    CHANNEL,
    SMA,
    EMA,
    LWMA,
    MMA,
    SMMA,
    TRADING_CENTRAL,
    ADX,
    ICH,
    SAR,
    ATR,
    SD
}
