/*
 * Defines priority levels with sparse ids 1, 5 and 10, plus NONE (-1) as the fallback; fromId
 * decodes an id and getAllPriorities lists the selectable levels from high to low.
 */
package com.lorrerel.profinanceapi.enums;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum Priority {
    NONE(-1),
    HIGH(1),
    MEDIUM(5),
    LOW(10);

    public static final Companion Companion = new Companion();
    private final int id;

    private Priority(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only the exact ids 1, 5 and 10 match; null and values in between, such as 3, give NONE
         * rather than the nearest level.
         */
        public final Priority fromId(Integer num) {
            if (num != null) {
                if (num.intValue() == 1) {
                    return Priority.HIGH;
                }
                if (num.intValue() == 5) {
                    return Priority.MEDIUM;
                }
                if (num.intValue() == 10) {
                    return Priority.LOW;
                }
            }
            return Priority.NONE;
        }

        public final List<Priority> getAllPriorities() {
            return CollectionsKt.listOf(Priority.HIGH, Priority.MEDIUM, Priority.LOW);
        }
    }
}
