package com.lorrerel.profinanceapi.enums

/**
 * Where an order was placed from (the "panel" of a report row). Only the sources the auto-invest
 * history reports are here so far, with the stand-in's ids; the labels job adds the others.
 */
enum class OrderSource(val id: Int) {
    MOB_OTHER(0),
    MOB_AUTO_INVEST_ANDROID(1),
    MOB_AUTO_INVEST_IOS(2),
    MOB_AUTO_INVEST_WEB(3),
    DESKTOP_AUTO_INVEST(4),
    WEB_AUTO_INVEST(5),
    MOB_INV_AUTO_INVEST_ANDROID(6),
    MOB_INV_AUTO_INVEST_IOS(7),
    /** An order opened from a symbol's menu in the mobile instrument lookup (watchlist). */
    MOB_WL_OE(8);

    companion object {
        /** Null for a null or unknown id. */
        fun fromId(id: Int?): OrderSource? = entries.firstOrNull { it.id == id }
    }
}
