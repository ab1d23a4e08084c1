/*
 * Gives each lookup argument and result a bundle key equal to the constant's name, so renaming a
 * constant changes its key for both the lookup and its caller.
 */
package com.lorrerel.investing.ui.lookup

/** The keys of the instrument lookup's arguments and of the results it sends its caller. */
enum class LookupBundleKeys {
    BUNDLE_KEY_TYPE,
    BUNDLE_KEY_SWIPE_ITEMS,
    BUNDLE_KEY_SECTIONS,
    BUNDLE_KEY_SYMBOLS,
    BUNDLE_KEY_HIDE_INSTRUMENTS,
    BUNDLE_KEY_ALLOW_INSTRUMENT_TYPES,
    BUNDLE_KEY_MAX_SYMBOLS,
    BUNDLE_KEY_LOCALISATION,
    BUNDLE_KEY_HEADER_BACK,
    BUNDLE_KEY_WITH_CONTEXT_MENU,
    BUNDLE_KEY_OPEN_ITEM_WITH_SYMBOL_ID,
    BUNDLE_KEY_SWIPE_SYMBOL_ID,
    BUNDLE_KEY_ADD_SYMBOL_ID,
    BUNDLE_KEY_REMOVE_SYMBOL_ID;

    fun getKey(): String = name
}
