/*
 * Lists the order columns a screen can show, each tying a key of a column list to a title string
 * and a view id. OrderInfoMaker switches over these constants to fill each cell, and fromId turns
 * the keys of a stored or configured list back into constants. Renaming an id string therefore
 * stops lists that hold the old key from finding the column, and the order of the constants here
 * is the order that values() and fromId walk.
 */
package com.lorrerel.core.precision

import com.lorrerel.tradethepool.R

/**
 * A column of an order's cells: [strResId] is its title, [keyResId] the id of its cells, and [id]
 * the key that column lists (such as the string default_auto_invest_history_full_info) name it by.
 */
enum class OrderColumn(val id: String, val strResId: Int, val keyResId: Int) {
    FULL_SYMBOL_NAME("FULL_SYMBOL_NAME", R.string.order_column_symbol, R.id.order_column_symbol),
    DESCRIPTION("DESCRIPTION", R.string.order_column_description, R.id.order_column_description),
    AUTO_INVEST_QUANTITY("AUTO_INVEST_QUANTITY", R.string.order_column_amount, R.id.order_column_amount),
    PRICE("PRICE", R.string.order_column_price, R.id.order_column_price),
    EXEC_TYPE("EXEC_TYPE", R.string.order_column_exec_type, R.id.order_column_exec_type),
    CREATE_TIME("CREATE_TIME", R.string.order_column_time, R.id.order_column_time),
    ORDER_ID("ORDER_ID", R.string.order_column_order_id, R.id.order_column_order_id),
    REJECTION_REASON("REJECTION_REASON", R.string.order_column_rejection_reason, R.id.order_column_rejection_reason),
    // A working order's columns (market info)
    SIDE("SIDE", R.string.order_column_side, R.id.order_column_side),
    ORDER_TYPE("ORDER_TYPE", R.string.order_column_order_type, R.id.order_column_order_type),
    QUANTITY("QUANTITY", R.string.order_column_quantity, R.id.order_column_quantity),
    STATUS("STATUS", R.string.order_column_status, R.id.order_column_status),
    TIME_IN_FORCE("TIME_IN_FORCE", R.string.order_column_time_in_force, R.id.order_column_time_in_force),
    SOURCE("SOURCE", R.string.order_column_source, R.id.order_column_source),
    SIDE_QUANTITY("SIDE_QUANTITY", R.string.order_column_side_quantity, R.id.order_column_side_quantity);

    /**
     * fromId trims its argument but not the ids, so " SIDE " finds SIDE; case must match exactly.
     */
    companion object {
        /** The column a list names by [id]; null for a key no column has. */
        fun fromId(id: String): OrderColumn? = values().firstOrNull { it.id == id.trim() }
    }
}
