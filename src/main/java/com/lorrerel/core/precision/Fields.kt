package com.lorrerel.core.precision

// The fields market info lists (its *_full_info strings name them by id, comma-separated), one
// enum per kind of entity; each kind's *InfoMaker makes the field's cell.

enum class PositionField {
    NAME, SIDE_QUANTITY, OPEN_PRICE, CURRENT_PRICE, NET_PROFIT, ACCOUNT;

    /** The field's title: its id in words. */
    val title: String
        get() = fieldTitle(name)

    companion object {
        /** The field with that id; null for none. */
        @JvmStatic
        fun fromId(id: String): PositionField? = entries.firstOrNull { it.name == id.trim() }
    }
}

enum class PositionBalanceField {
    NET_POSITION_QTY, AVERAGE_PRICE, GROSS_PL;

    /** The field's title: its id in words. */
    val title: String
        get() = fieldTitle(name)

    companion object {
        /** The field with that id; null for none. */
        @JvmStatic
        fun fromId(id: String): PositionBalanceField? = entries.firstOrNull { it.name == id.trim() }
    }
}

enum class TradeField {
    TRADE_ID, SIDE_QUANTITY, PRICE, FEE, NET_PROFIT, TIME;

    /** The field's title: its id in words. */
    val title: String
        get() = fieldTitle(name)

    companion object {
        /** The field with that id; null for none. */
        @JvmStatic
        fun fromId(id: String): TradeField? = entries.firstOrNull { it.name == id.trim() }
    }
}

enum class AssetField {
    NAME, SOD_QTY, CURRENT_VALUE_FOR_SELL;

    /** The field's title: its id in words. */
    val title: String
        get() = fieldTitle(name)

    companion object {
        /** The field with that id; null for none. */
        @JvmStatic
        fun fromId(id: String): AssetField? = entries.firstOrNull { it.name == id.trim() }
    }
}

enum class AccountStatementField {
    OPERATION_TYPE, AMOUNT, QUANTITY, VALUE, DESCRIPTION;

    /** The field's title: its id in words. */
    val title: String
        get() = fieldTitle(name)

    companion object {
        /** The field with that id; null for none. */
        @JvmStatic
        fun fromId(id: String): AccountStatementField? = entries.firstOrNull { it.name == id.trim() }
    }
}

enum class DividendField {
    PER_SHARE, EX_DIV_DATE, PAYMENT_DATE;

    /** The field's title: its id in words. */
    val title: String
        get() = fieldTitle(name)

    companion object {
        /** The field with that id; null for none. */
        @JvmStatic
        fun fromId(id: String): DividendField? = entries.firstOrNull { it.name == id.trim() }
    }
}

enum class IpoField {
    IPO_MIN, IPO_MAX, OFFER_DATE, INITIAL_PRICE, LAST;

    /** The field's title: its id in words. */
    val title: String
        get() = fieldTitle(name)

    companion object {
        /** The field with that id; null for none. */
        @JvmStatic
        fun fromId(id: String): IpoField? = entries.firstOrNull { it.name == id.trim() }
    }
}

internal fun fieldTitle(id: String): String = id.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
