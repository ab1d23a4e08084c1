/*
 * Ties each product type to the exact name reports use. fromString maps back and is case
 * sensitive. So "intraday" falls back to GENERAL, just as null does.
 */
package com.lorrerel.profinanceapi.enums

/** How a position is held: for the day (intraday) or carried (delivery). Reports name it. */
enum class ProductType(val serverName: String) {
    GENERAL("General"),
    INTRADAY("Intraday"),
    DELIVERY("Delivery"),
    INTRADAY_DELIVERY("Intraday delivery"),
    CORPORATE_ACTION("Corporate action");

    companion object {
        /** The type a report names, exactly; a null or unknown name gives GENERAL. */
        fun fromString(name: String?): ProductType = entries.firstOrNull { it.serverName == name } ?: GENERAL
    }
}
