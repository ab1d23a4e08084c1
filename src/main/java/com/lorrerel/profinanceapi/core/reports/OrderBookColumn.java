/*
 * Maps each header text of the order book report to the index of its cell, stored on the shared
 * enum constants, so each parse overwrites what the previous one set. The constants go by the
 * report's header text, which is not always their name: OB_TIF answers to "Validity" and
 * OB_DISCLOSED_QTY to "Disclosed quantity".
 */
package com.lorrerel.profinanceapi.core.reports;

/**
 * The columns of the order book report (ReportType.ORDER_BOOK): one row per order event. Each
 * constant has the header text the report names it by; ReportType.initHeader gives it the index of
 * its cell (-1 until then).
 */
public enum OrderBookColumn {
    OB_ACCOUNT("Account"),
    OB_ROUTE("Route"),
    OB_SYMBOL("Symbol"),
    OB_TRADABLE_ID("Tradable ID"),
    OB_SYMBOL_TYPE("Symbol type"),
    OB_EXCHANGE("Exchange"),
    OB_ORDER_ID("Order ID"),
    OB_EXTERNAL_ID("External ID"),
    OB_EXTERNAL_ORDER_ID("External order ID"),
    OB_DATETIME("Date/Time"),
    OB_EVENT("Event"),
    OB_SIDE("Side"),
    OB_TYPE("Type"),
    OB_TIF("Validity"),
    OB_QUANTITY("Quantity"),
    OB_DISCLOSED_QTY("Disclosed quantity"),
    OB_PRICE("Price"),
    OB_STOP_PRICE("Stop price"),
    OB_LEVERAGE("Leverage"),
    OB_PRODUCT_TYPE("Product type"),
    OB_BOUGHT("Bought"),
    OB_SOLD("Sold");

    private final String headerName;
    /**
     * A value of -1 means no cell has been found for this column, so it cannot index a row.
     */
    private int id = -1;

    private OrderBookColumn(String headerName) {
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
        // For example, the cell "STOP PRICE " trims and matches OB_STOP_PRICE, while "Stop"
        // matches nothing, since the whole text must be equal.
        return cell != null && this.headerName.equalsIgnoreCase(cell.trim());
    }
}
