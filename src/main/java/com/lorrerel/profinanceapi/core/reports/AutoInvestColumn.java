/*
 * Maps each header text of the auto-invest history report to the index of its cell. The ids live
 * on enum singletons, so every parse writes global state, and the last setId wins. Matching goes
 * by header text and not by constant name: TRADABLE_INSTRUMENT_ID answers to "Tradable ID".
 */
package com.lorrerel.profinanceapi.core.reports;

/**
 * The columns of the auto-invest history report (ReportType.AUTO_INVEST_HISTORY): one row per
 * auto-invest order. Each constant has the header text the report names it by;
 * ReportType.initHeader gives it the index of its cell (-1 until then).
 */
public enum AutoInvestColumn {
    ACCOUNT_ID("Account ID"),
    ROUTE_NAME("Route"),
    TRADABLE_INSTRUMENT_ID("Tradable ID"),
    ORDER_ID("Order ID"),
    DATETIME("Date/Time"),
    EXECUTION_TYPE("Execution type"),
    AMOUNT("Amount"),
    CURRENCY("Currency"),
    PRICE("Price"),
    VALIDITY("Validity"),
    PANEL("Panel"),
    REJECTION_REASON("Rejection reason");

    private final String headerName;
    /**
     * A value of -1 means the column has not been given a cell, so it is not a usable index.
     */
    private int id = -1;

    private AutoInvestColumn(String headerName) {
        this.headerName = headerName;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    /** Whether a header cell names this column: its text, ignoring case and surrounding spaces. */
    public final boolean equalsName(String cell) {
        // For example, " route" trims to "route" and matches ROUTE_NAME regardless of case.
        return cell != null && this.headerName.equalsIgnoreCase(cell.trim());
    }
}
