/*
 * Keeps the order type ids the app offers; the constructor is private, so the list is only reached
 * through the companion.
 */
package com.lorrerel.profinanceapi.core.orders

/**
 * Order type ids as the client numbers them: 1 Market, 2 Stop, 3 Limit, 4 Stop limit,
 * 5 Trailing stop, 6 Care (a manual order worked by the broker).
 */
class OrderTypes private constructor() {
    companion object {
        /** The types this app shows and places: all but Care. */
        val supportedTypes: List<Int> = listOf(1, 2, 3, 4, 5)
    }
}
