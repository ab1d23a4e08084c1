/*
 * Maps each header text of the account statement to the index of its cell, kept on the enum
 * singletons. Because these are separate constants from AccountOperationColumn, shared headers
 * such as "Operation ID" get their own index in each enum. The last setId on a constant is what
 * readers see.
 */
package com.lorrerel.profinanceapi.core.reports;

/**
 * The columns of the account statement report (ReportType.STATEMENT): one row per balance
 * operation. Each constant has the header text the report names it by; ReportType.initHeader gives
 * it the index of its cell (-1 until then).
 */
public enum OperationColumn {
    ACCOUNT_OPERATION_ID("Operation ID"),
    OPERATION_TYPE_ID("Operation type ID"),
    OPERATION_TYPE("Operation type"),
    ACCOUNT_ID("Account ID"),
    TRADE_ID("Trade ID"),
    POSITION_ID("Position ID"),
    TRADABLE_ID("Tradable ID"),
    SYMBOL("Symbol"),
    AMOUNT("Amount"),
    CURRENCY("Currency"),
    OPEN_PRICE("Open price"),
    CLOSE_PRICE("Close price"),
    QUANTITY("Quantity"),
    CROSS_PRICE("Cross price"),
    CREATE_DATE("Date/Time"),
    OPEN_DATE("Open date"),
    VALUE_DATE("Value date");

    private final String headerName;
    /**
     * Holds -1 until the header gives the column a cell.
     */
    private int id = -1;

    private OperationColumn(String headerName) {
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
        // The whole trimmed text must match, so "Operation type ID" matches only OPERATION_TYPE_ID
        // and never OPERATION_TYPE, and "operation type" matches only OPERATION_TYPE.
        return cell != null && this.headerName.equalsIgnoreCase(cell.trim());
    }
}
