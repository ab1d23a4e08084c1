/*
 * Enums that name the fields of each kind of entity. Each enum maps a configured id to a field,
 * and fieldTitle turns a field into a readable title.
 */
package com.lorrerel.core.precision

// The fields market info lists (its *_full_info strings name them by id, comma-separated), one
// enum per kind of entity; each kind's *InfoMaker makes the field's cell.

enum class PositionField {
    /**
     * Titles come from the constant names: fieldTitle lowercases the name, turns underscores into
     * spaces and capitalizes the first letter, so SIDE_QUANTITY becomes "Side quantity".
     */
    NAME, SIDE_QUANTITY, OPEN_PRICE, CURRENT_PRICE, NET_PROFIT, ACCOUNT;

    companion object {
        /**
         * The id is trimmed and must then match a constant's name exactly, case included. "
         * NET_PROFIT " finds NET_PROFIT, while "net_profit" finds nothing. Renaming a constant
         * changes the id it answers to.
         */
        fun fromId(id: String): PositionField? = fieldFromId<PositionField>(id)
    }
}

enum class PositionBalanceField {
    NET_POSITION_QTY, AVERAGE_PRICE, GROSS_PL;

    companion object {
        fun fromId(id: String): PositionBalanceField? = fieldFromId<PositionBalanceField>(id)
    }
}

enum class TradeField {
    TRADE_ID, SIDE_QUANTITY, PRICE, FEE, NET_PROFIT, TIME;

    companion object {
        fun fromId(id: String): TradeField? = fieldFromId<TradeField>(id)
    }
}

enum class AssetField {
    NAME, SOD_QTY, CURRENT_VALUE_FOR_SELL;

    companion object {
        fun fromId(id: String): AssetField? = fieldFromId<AssetField>(id)
    }
}

enum class AccountStatementField {
    OPERATION_TYPE, AMOUNT, QUANTITY, VALUE, DESCRIPTION;

    companion object {
        fun fromId(id: String): AccountStatementField? = fieldFromId<AccountStatementField>(id)
    }
}

enum class DividendField {
    PER_SHARE, EX_DIV_DATE, PAYMENT_DATE;

    companion object {
        fun fromId(id: String): DividendField? = fieldFromId<DividendField>(id)
    }
}

enum class IpoField {
    IPO_MIN, IPO_MAX, OFFER_DATE, INITIAL_PRICE, LAST;

    companion object {
        fun fromId(id: String): IpoField? = fieldFromId<IpoField>(id)
    }
}

/** The field with that id; null for none. */
private inline fun <reified E : Enum<E>> fieldFromId(id: String): E? = enumValues<E>().firstOrNull { it.name == id.trim() }

/** A field's title: its id in words. */
internal fun fieldTitle(field: Enum<*>): String = field.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
