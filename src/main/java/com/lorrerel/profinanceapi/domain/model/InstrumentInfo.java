/*
 * A mutable holder of how an instrument is shown and classed, filled only through its setters.
 * Nothing here checks a value. precision can be any int. The strings stay null until they are set.
 */
package com.lorrerel.profinanceapi.domain.model;

import com.lorrerel.profinanceapi.enums.AssetClass;

/**
 * What the server tells about an instrument beyond its key: how to show it, its asset class and
 * where it trades.
 */
public final class InstrumentInfo {
    private int precision;
    private String displayName;
    /**
     * Starts as GENERAL, so an instrument whose class was never set still reports one.
     */
    private AssetClass assetClass = AssetClass.GENERAL;
    private String tradingExchange;
    private String description;
    private String extraInfo;

    /** Decimals of the instrument's prices. */
    public final int getPrecision() {
        // For example, a precision of 2 means prices are shown with two decimals, such as 1.25.
        return this.precision;
    }

    public final void setPrecision(int precision) {
        this.precision = precision;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final AssetClass getAssetClass() {
        return this.assetClass;
    }

    public final void setAssetClass(AssetClass assetClass) {
        this.assetClass = assetClass;
    }

    public final String getTradingExchange() {
        return this.tradingExchange;
    }

    public final void setTradingExchange(String tradingExchange) {
        this.tradingExchange = tradingExchange;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
