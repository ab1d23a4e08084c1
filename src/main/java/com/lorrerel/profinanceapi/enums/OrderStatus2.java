/*
 * Gives order states numeric ids, with NONE (-1) as the fallback; fromId maps ids 0 to 2 to STOP,
 * REMOVE and ACTIVE, and the companion also lists the states that count as stoppable.
 */
package com.lorrerel.profinanceapi.enums;

import java.util.List;

import kotlin.collections.CollectionsKt;

public enum OrderStatus2 {
    NONE(-1),
    STOP(0),
    REMOVE(1),
    ACTIVE(2);

    public static final Companion Companion = new Companion();
    private final int id;

    private OrderStatus2(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Null, -1 or any id outside 0 to 2 gives NONE, never null, so the result can be compared
         * directly without a null check.
         */
        public final OrderStatus2 fromId(Integer num) {
            if (num != null) {
                if (num.intValue() == 0) {
                    return OrderStatus2.STOP;
                }
                if (num.intValue() == 1) {
                    return OrderStatus2.REMOVE;
                }
                if (num.intValue() == 2) {
                    return OrderStatus2.ACTIVE;
                }
            }
            return OrderStatus2.NONE;
        }

        /**
         * ACTIVE is not included among the stoppable states.
         */
        public final List<OrderStatus2> getStoppableStates() {
            return CollectionsKt.listOf(OrderStatus2.STOP, OrderStatus2.REMOVE);
        }
    }
}
