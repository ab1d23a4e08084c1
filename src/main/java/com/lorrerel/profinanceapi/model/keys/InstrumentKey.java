/*
 * Builds and parses the name@route key: both constructors fill the same two final fields, and
 * toString writes them back out.
 */
package com.lorrerel.profinanceapi.model.keys;

/**
 * Names an instrument by symbol and route, written "name@route". The written form is what lists
 * store, and it is also the key of the session's instrument cache.
 */
public final class InstrumentKey {
    private static final char SEPARATOR = '@';

    private final String name;
    private final String route;

    public InstrumentKey(String name, String route) {
        this.name = name;
        this.route = route;
    }

    /** Reads the written form back; a text without a route gives an empty route. */
    public InstrumentKey(String key) {
        // Splits at the last @, so "A@B@C" gives the name "A@B" and the route "C", and "X" gives
        // an empty route and writes back as "X@".
        int at = key.lastIndexOf(SEPARATOR);
        this.name = at < 0 ? key : key.substring(0, at);
        this.route = at < 0 ? "" : key.substring(at + 1);
    }

    public final String getCacheKey() {
        return toString();
    }

    @Override
    public String toString() {
        return this.name + SEPARATOR + this.route;
    }
}
