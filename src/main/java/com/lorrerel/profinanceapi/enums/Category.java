package com.lorrerel.profinanceapi.enums;

import java.util.Set;

/**
 * Each category is matched by a set of integer keys, and CUSTOM is built from -1.
 */
public enum Category {

    CUSTOM(c.a.aj.a(-1)),
    HIGH_LOW(c.a.aj.a(0)),
    GAINERS_LOSERS(c.a.aj.b(1, 4)),
    TOP_VOLUME(c.a.aj.a(3)),
    MOST_TRADED(c.a.aj.a(5)),
    HEATMAP(c.a.aj.a(6));

    public static final Companion Companion = new Companion();
    private final Set<Integer> keys;

    private Category(Set<Integer> keys) {
        this.keys = keys;
    }

    public final Set<Integer> getKeys() {
        return this.keys;
    }

    public static final class Companion {

        private Companion() {
        }

        // Returns the first category whose keys contain the given key, or null if none does.
        public final Category fromKey(Integer key) {
            // Constants are checked in declaration order, so if two categories shared a key the
            // earlier one would win, and reordering them can change results.
            for (Category category : Category.values()) {
                if (c.a.m.a(category.getKeys(), key)) {
                    return category;
                }
            }
            return null;
        }
    }
}
