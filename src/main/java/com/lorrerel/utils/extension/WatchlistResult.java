package com.lorrerel.utils.extension;

/**
 * What adding, removing or toggling a symbol did to a watchlist.
 */
public enum WatchlistResult {
    ADDED,
    REMOVED,
    /** Nothing changed. */
    NONE,
    /** The watchlist already holds as many symbols as the user's profile allows. */
    REACHED
}
