package com.lorrerel.profinanceapi.model.trading;

/**
 * A trading route: the venue an instrument is quoted and traded through.
 */
public final class Route {
    private final int routeId;
    private final String routeName;

    public Route(int routeId, String routeName) {
        this.routeId = routeId;
        this.routeName = routeName;
    }

    public final int getRouteId() {
        return this.routeId;
    }

    public final String getRouteName() {
        return this.routeName;
    }
}
