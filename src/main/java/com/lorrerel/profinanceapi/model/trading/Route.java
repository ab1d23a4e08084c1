/*
 * Describes one trading route. Its id, name and trading flag are fixed when it is built; its time
 * zone can be set later. The constructors chain down to the three-argument one: the no-argument
 * route has id -1, an empty name and trading closed, and the two-argument route is open for
 * trading.
 */
package com.lorrerel.profinanceapi.model.trading;

import java.util.TimeZone;

/**
 * A trading route: the venue an instrument is quoted and traded through.
 */
public final class Route {
    private final int routeId;
    private final String routeName;
    /** Whether orders may be placed through the route (the server's active flag). */
    private final boolean tradingAllowed;
    /** The venue's time zone; null when the server names none. */
    private TimeZone timeZone;

    /** A route the client knows nothing of (an instrument built from a report alone): id -1, closed. */
    public Route() {
        this(-1, "", false);
    }

    /**
     * Routes built with this constructor always allow trading.
     */
    public Route(int routeId, String routeName) {
        this(routeId, routeName, true);
    }

    public Route(int routeId, String routeName, boolean tradingAllowed) {
        this.routeId = routeId;
        this.routeName = routeName;
        this.tradingAllowed = tradingAllowed;
    }

    public final int getRouteId() {
        return this.routeId;
    }

    /** The same as getRouteId, under the name the report parser reads. */
    public final int getId() {
        return this.routeId;
    }

    public final String getRouteName() {
        return this.routeName;
    }

    public final TimeZone getTimeZone() {
        return this.timeZone;
    }

    /**
     * The only mutable field; it stays null until this is called.
     */
    public final void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public final boolean isTradingAllowed() {
        return this.tradingAllowed;
    }
}
