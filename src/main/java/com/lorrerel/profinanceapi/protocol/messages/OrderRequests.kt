/*
 * One class serves all four order operations. The code, chosen from the companion constants, tells
 * the server what to do with the same OrderRecord payload.
 */
package com.lorrerel.profinanceapi.protocol.messages

import com.lorrerel.profinanceapi.protocol.data.OrderRecord

/**
 * An order request: place (1101), modify (1102, the order's id with its new quantity, prices and
 * validity), margin (1103: what the order would need) or check (1104: would it be taken). The
 * server answers with code 2101.
 */
class OrderRequest(code: Int, val order: OrderRecord) : Request(code) {
    companion object {
        const val PLACE_ORDER = 1101
        const val MODIFY_ORDER = 1102
        const val MARGIN = 1103
        const val CHECK_ORDER = 1104
    }
}
