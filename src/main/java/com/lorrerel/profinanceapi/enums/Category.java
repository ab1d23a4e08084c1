/*
 * Maps integer keys to categories, where one category can own several keys; Companion.fromKey
 * scans the constants in declaration order and returns the first whose key set holds the key. The
 * key sets do not overlap, so at most one constant can match.
 */
package com.lorrerel.profinanceapi.enums;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public enum Category {

    CUSTOM(SetsKt.setOf(-1)),
    HIGH_LOW(SetsKt.setOf(0)),
    /**
     * Two keys map here, so fromKey(1) and fromKey(4) both give GAINERS_LOSERS; no constant holds
     * 2, so fromKey(2) returns null.
     */
    GAINERS_LOSERS(SetsKt.setOf(1, 4)),
    TOP_VOLUME(SetsKt.setOf(3)),
    MOST_TRADED(SetsKt.setOf(5)),
    HEATMAP(SetsKt.setOf(6));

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
            for (Category category : Category.values()) {
                if (CollectionsKt.contains(category.getKeys(), key)) {
                    return category;
                }
            }
            return null;
        }
    }
}
