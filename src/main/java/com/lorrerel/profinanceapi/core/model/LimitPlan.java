/*
 * Holds one limits plan: an id and a name set after construction, items keyed by commission module
 * or retail list id, and a fallback item. getItems hands out the live HashMap, so callers fill and
 * read it in place, and nothing here guards that map against several threads at once.
 */
package com.lorrerel.profinanceapi.core.model;

import com.lorrerel.profinanceapi.protocol.data.LimitItem;

import java.util.HashMap;
import java.util.Map;

/**
 * A limits plan as the client keeps it: its items by commission module or retail list id, and the
 * item that applies to the rest.
 */
public final class LimitPlan {
    private int id;
    private String name;
    private final Map<Integer, LimitItem> items = new HashMap<>();
    /**
     * Null until it is set; it stands for every key the items map lacks.
     */
    private LimitItem defaultItem;

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Map<Integer, LimitItem> getItems() {
        return this.items;
    }

    public final LimitItem getDefaultItem() {
        return this.defaultItem;
    }

    public final void setDefaultItem(LimitItem defaultItem) {
        this.defaultItem = defaultItem;
    }
}
