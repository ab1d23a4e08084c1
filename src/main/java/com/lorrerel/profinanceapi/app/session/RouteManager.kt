/*
 * Routes are kept by routeId, and the open ones as a separate set of ids. putRoute replaces a
 * route with the same id and sets its open state each time, so a later put marking it closed
 * removes it from the set. A route never put counts as not open.
 */
package com.lorrerel.profinanceapi.app.session

import com.lorrerel.profinanceapi.model.trading.Route
import java.util.concurrent.ConcurrentHashMap

/** The session's trading routes (code 14) and which of them are open. */
class RouteManager {
    val routes: MutableMap<Int, Route> = ConcurrentHashMap()
    private val active = ConcurrentHashMap.newKeySet<Int>()

    fun putRoute(route: Route, isActive: Boolean) {
        routes[route.routeId] = route
        if (isActive) active.add(route.routeId) else active.remove(route.routeId)
    }

    fun isRouteActive(routeId: Int): Boolean = routeId in active

    /** The route a report names by its name; null for none. */
    fun findRoute(name: String?): Route? = routes.values.firstOrNull { it.routeName == name }

    fun clear() {
        routes.clear()
        active.clear()
    }
}
