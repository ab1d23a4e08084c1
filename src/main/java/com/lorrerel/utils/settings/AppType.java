package com.lorrerel.utils.settings;

/**
 * The product variants: trading or investing, each with or without a portfolio. Dialogs and
 * sheets pick their window style by it.
 */
public enum AppType {
    TRADING_APP,
    TRADING_PORTFOLIO_APP,
    INVESTING_APP,
    INVESTING_PORTFOLIO_APP
}
