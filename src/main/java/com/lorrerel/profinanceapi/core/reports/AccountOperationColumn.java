/*
 * Maps each header text of the MAM summary report to the index of the cell found for it. The
 * constants are shared singletons, so the index stored through setId is global state. Parsing one
 * table overwrites whatever the previous table left. A column keeps the last id it was given.
 */
package com.lorrerel.profinanceapi.core.reports;

/**
 * The columns of the MAM summary report (ReportType.MAM_SUMMERY): one row per operation on a
 * managed account. Each constant has the header text the report names it by; ReportType.initHeader
 * gives it the index of its cell (-1 until then).
 */
public enum AccountOperationColumn {
    ACCOUNT_OPERATION_ID("Operation ID"),
    OPERATION_TYPE_NAME("Operation type"),
    ACCOUNT_ID("Account ID"),
    INSTRUMENT_NAME("Symbol"),
    TRADABLE_ID("Tradable ID"),
    CREATE_DATE("Date/Time"),
    AMOUNT("Amount"),
    CURRENCY_NAME("Currency"),
    OPEN_PRICE("Open price"),
    CLOSE_PRICE("Close price"),
    QUANTITY("Quantity"),
    SIDE("Side");

    private final String headerName;
    /**
     * A value of -1 marks a column that has no cell yet, so it is never a valid index into a row.
     */
    private int id = -1;

    private AccountOperationColumn(String headerName) {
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
        // For example, the cell " operation id " trims to "operation id" and matches
        // ACCOUNT_OPERATION_ID, while a null cell matches no column.
        return cell != null && this.headerName.equalsIgnoreCase(cell.trim());
    }
}
