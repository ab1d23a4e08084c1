/*
 * Holds one spread plan group: an id and a name, two maps of plan items, and a typical item. The
 * getters return the live HashMaps, so callers fill them in place, and nothing here guards them
 * against several threads at once.
 */
package com.lorrerel.profinanceapi.core.model;

import com.lorrerel.profinanceapi.protocol.data.PlanItem;

import java.util.HashMap;

/**
 * A spread plan group as the client keeps it: its items by price value and by quantity value, and
 * its typical item.
 */
public final class SpreadPlanGroup {
    private long id;
    private String name;
    /**
     * Keyed by price value, while byQuantity is keyed by quantity value; the two maps are filled
     * separately.
     */
    private final HashMap<Integer, PlanItem> byPrice = new HashMap<>();
    private final HashMap<Integer, PlanItem> byQuantity = new HashMap<>();
    private PlanItem typicalItem;

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final HashMap<Integer, PlanItem> getByPrice() {
        return this.byPrice;
    }

    public final HashMap<Integer, PlanItem> getByQuantity() {
        return this.byQuantity;
    }

    public final PlanItem getTypicalItem() {
        return this.typicalItem;
    }

    public final void setTypicalItem(PlanItem typicalItem) {
        this.typicalItem = typicalItem;
    }
}
