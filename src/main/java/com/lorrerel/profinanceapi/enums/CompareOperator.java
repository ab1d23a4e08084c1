/*
 * Gives comparison operators numeric ids, with NONE (-1) as the fallback for anything fromId does
 * not recognise, and lists the four real operators for choosing one.
 */
package com.lorrerel.profinanceapi.enums;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum CompareOperator {
    NONE(-1),
    MORE(0),
    LESS(1),
    MORE_EQUAL(2),
    LESS_EQUAL(3);

    public static final Companion Companion = new Companion();
    private final int id;

    private CompareOperator(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Maps ids 0 to 3 to their operators; null, -1 or any other value gives NONE rather than
         * null, so callers never need a null check.
         */
        public final CompareOperator fromId(Integer num) {
            if (num != null) {
                if (num.intValue() == 0) {
                    return CompareOperator.MORE;
                }
                if (num.intValue() == 1) {
                    return CompareOperator.LESS;
                }
                if (num.intValue() == 2) {
                    return CompareOperator.MORE_EQUAL;
                }
                if (num.intValue() == 3) {
                    return CompareOperator.LESS_EQUAL;
                }
            }
            return CompareOperator.NONE;
        }

        /**
         * NONE is left out, so only the four usable operators are offered, in id order 0 to 3.
         */
        public final List<CompareOperator> getAllOperators() {
            return CollectionsKt.listOf(CompareOperator.MORE, CompareOperator.LESS, CompareOperator.MORE_EQUAL, CompareOperator.LESS_EQUAL);
        }
    }
}
