/*
 * An immutable, serializable key: all four fields are final and decide equals and hashCode
 * together, so it works as a map key. toString shows only the tradable id and the route, so keys
 * that differ only in the extra parts print alike. For example, new SymbolId(3, 1001, false, 0)
 * prints "1001@3".
 */
package com.lorrerel.profinanceapi.domain.symbol;

import java.io.Serializable;
import java.util.Objects;

/**
 * The key of an instrument: the route it trades on and its tradable id. The two further parts
 * (a flag and a number) are left at false and 0 by every caller so far; they take part in
 * equality so that keys the server extends stay distinct.
 */
public final class SymbolId implements Serializable {
    /**
     * Fixed so that serialized keys keep reading back while the fields stay as they are.
     */
    private static final long serialVersionUID = 1L;

    private final int routeId;
    private final long tradableId;
    private final boolean extended;
    private final int extensionId;

    public SymbolId(int routeId, long tradableId, boolean extended, int extensionId) {
        this.routeId = routeId;
        this.tradableId = tradableId;
        this.extended = extended;
        this.extensionId = extensionId;
    }

    public final int getRouteId() {
        return this.routeId;
    }

    public final long getTradableId() {
        return this.tradableId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SymbolId)) return false;
        SymbolId that = (SymbolId) other;
        return routeId == that.routeId && tradableId == that.tradableId && extended == that.extended && extensionId == that.extensionId;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal keys always hash alike.
        return Objects.hash(routeId, tradableId, extended, extensionId);
    }

    @Override
    public String toString() {
        return tradableId + "@" + routeId;
    }
}
