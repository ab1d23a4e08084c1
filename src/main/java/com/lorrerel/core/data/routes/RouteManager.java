/*
 * A single shared instance tracks which routes are closed, as a concurrent set of ids. Readers ask
 * isRouteActive and server updates call setRouteActive; no ordering between the two is required.
 */
package com.lorrerel.core.data.routes;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which trading routes are open. A route counts as active until the server reports it closed, and
 * again once it reports it open.
 */
public final class RouteManager {
    public static final RouteManager instance = new RouteManager();

    /**
     * Only closed routes are stored, so an id never seen counts as active. The concurrent key set
     * lets updates and reads on different threads proceed without locking.
     */
    private final Set<Integer> inactiveRoutes = ConcurrentHashMap.newKeySet();

    private RouteManager() {
    }

    public final boolean isRouteActive(int routeId) {
        return !this.inactiveRoutes.contains(routeId);
    }

    /**
     * Repeating a call changes nothing: removing an absent id or adding a present one leaves the
     * set as it was.
     */
    public final void setRouteActive(int routeId, boolean active) {
        if (active) {
            this.inactiveRoutes.remove(routeId);
        } else {
            this.inactiveRoutes.add(routeId);
        }
    }
}
