/*
 * Maps each header text of the trades report to the index of its cell, stored on the enum
 * singletons and overwritten by each parse. The header text decides the match, not the constant's
 * name: TR_OPERATION answers to "Side", TR_TYPE to "Order type" and TR_EXEC_FEE to "Fee".
 */
package com.lorrerel.profinanceapi.core.reports;

/**
 * The columns of the trades report (ReportType.TRADES): one row per execution. Each constant has
 * the header text the report names it by; ReportType.initHeader gives it the index of its cell (-1
 * until then).
 */
public enum TradeColumn {
    TR_ACCOUNT("Account"),
    TR_ROUTE("Route"),
    TR_SYMBOL("Symbol"),
    TR_TRADABLE_ID("Tradable ID"),
    TR_SYMBOL_TYPE("Symbol type"),
    TR_EXCHANGE("Exchange"),
    TR_TRADE_ID("Trade ID"),
    TR_ORDER_ID("Order ID"),
    TR_EXTERNAL_ID("External ID"),
    TR_EXTERNAL_ORDER_ID("External order ID"),
    TR_TIME("Date/Time"),
    TR_OPERATION("Side"),
    TR_TYPE("Order type"),
    TR_QUANTITY("Quantity"),
    TR_PRICE("Price"),
    TR_EXPOSURE("Exposure"),
    TR_TRADE_VOLUME("Trade volume"),
    TR_CROSS_PRICE("Cross price"),
    TR_EXEC_FEE("Fee"),
    TR_PROFIT("Profit"),
    TR_REBATES("Rebates"),
    TR_LEVERAGE("Leverage"),
    TR_PRODUCT_TYPE("Product type"),
    TR_BOUGHT("Bought"),
    TR_SOLD("Sold"),
    TR_EXECUTION_VENUE("Execution venue");

    private final String headerName;
    /**
     * A value of -1 marks a column without a cell, so it is no valid row index.
     */
    private int id = -1;

    private TradeColumn(String headerName) {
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
        // For example, the cell "order type" matches TR_TYPE, while "Type" matches nothing here,
        // because the whole trimmed text must be equal.
        return cell != null && this.headerName.equalsIgnoreCase(cell.trim());
    }
}
