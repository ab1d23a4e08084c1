package com.lorrerel.utils.settings

/** The keys of the arguments screens pass in their Bundle. */
enum class BundleKey(val key: String) {
    SYMBOL_ID("symbol_id"),
}
