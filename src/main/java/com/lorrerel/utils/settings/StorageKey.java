/*
 * Names each stored value by a fixed string key, which getKey gives; the constant name and the key
 * string differ only in case.
 */
package com.lorrerel.utils.settings;

/**
 * Keys of the values kept in the KeyValueStore.
 */
public enum StorageKey {
    /** All user watchlists, as one JSON map by watchlist id. */
    USER_INSTRUMENT_LIST("user_instrument_list"),
    /** The investing app's single watchlist, as JSON. */
    INVESTING_WATCHLIST_INSTRUMENT("investing_watchlist_instrument");

    private final String key;

    private StorageKey(String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
