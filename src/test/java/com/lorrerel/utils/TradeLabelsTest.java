/*
 * Checks TradeLabels' lookups for OrderStatus and OrderSource. Two status labels are pinned to
 * exact text. For both enums, every value's label goes into a set, so a set smaller than values()
 * means two values share a label.
 */
package com.lorrerel.utils;

import static org.junit.Assert.assertEquals;

import com.lorrerel.profinanceapi.enums.OrderStatus;
import com.lorrerel.profinanceapi.enums.OrderSource;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every order status and every order source has a label of its own. */
@RunWith(RobolectricTestRunner.class)
public class TradeLabelsTest {
    @Test
    public void eachOrderStatusAndSourceHasItsLabel() {
        assertEquals("Filled", TradeLabels.Companion.getOrderStatusLabel(OrderStatus.STATUS_FILLED));
        assertEquals("Partial Filled", TradeLabels.Companion.getOrderStatusLabel(OrderStatus.STATUS_PART_FILLED));
        Set<String> statuses = new HashSet<>();
        // HashSet drops duplicate labels, so adding a status whose label is already used shrinks
        // the set and fails the size check.
        for (OrderStatus status : OrderStatus.values()) statuses.add(TradeLabels.Companion.getOrderStatusLabel(status));
        assertEquals(OrderStatus.values().length, statuses.size());
        Set<String> sources = new HashSet<>();
        for (OrderSource source : OrderSource.values()) sources.add(TradeLabels.Companion.getPanelIdLabel(source));
        assertEquals(OrderSource.values().length, sources.size());
    }
}
