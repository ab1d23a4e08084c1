/*
 * The code lives in the companion constant, so subscribing and stopping go out under the same code
 * and differ only in the subscribe flag.
 */
package com.lorrerel.profinanceapi.protocol.messages

/**
 * Starts ([subscribe]) or stops the option chain of the underlying [symbol] on [route]: the
 * server sends it (code 2201) now and every second after, priced at the underlying's last price.
 */
class OptionChainRequest(val symbol: String, val route: Int, val subscribe: Boolean) : Request(OPTION_CHAIN) {
    companion object {
        const val OPTION_CHAIN = 1201
    }
}
