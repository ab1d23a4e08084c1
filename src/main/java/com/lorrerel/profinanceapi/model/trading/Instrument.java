package com.lorrerel.profinanceapi.model.trading;

/**
 * A tradable symbol on one route, as the server describes it.
 */
public final class Instrument {
    private final String name;
    private final Route route;
    private final boolean hidden;

    public Instrument(String name, Route route, boolean hidden) {
        this.name = name;
        this.route = route;
        this.hidden = hidden;
    }

    public final String getName() {
        return this.name;
    }

    public final Route getRoute() {
        return this.route;
    }

    /** Hidden instruments exist on the server but are not shown to the user. */
    public final boolean isHidden() {
        return this.hidden;
    }
}
