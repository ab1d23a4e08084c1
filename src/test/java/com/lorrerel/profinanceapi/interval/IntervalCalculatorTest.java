/*
 * Checks how IntervalCalculator turns a ModuleRate's LimitGroups into ordered PositionIntervals.
 * Each group's amount is added, per side, into every band its from..to range covers, and -1 marks
 * an open upper end. The second test drives the calculator itself so it can still query hasTrades
 * and hasOpenClose after calculating.
 */
package com.lorrerel.profinanceapi.interval;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lorrerel.profinanceapi.data.commission.LimitGroup;
import com.lorrerel.profinanceapi.protocol.data.ModuleRate;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class IntervalCalculatorTest {
    /**
     * Encodes a side as its enum ordinal, the byte form LimitGroup takes, so reordering OrderSide
     * would change what every group below means.
     */
    private static byte side(OrderSide side) {
        return (byte) side.ordinal();
    }

    /**
     * Runs the calculator in the order it needs: rate type first, then the groups, then calculate,
     * and only then getIntervals.
     */
    private static List<PositionInterval> bands(int rateType, LimitGroup... groups) {
        IntervalCalculator calculator = new IntervalCalculator();
        calculator.setRateType(rateType);
        // The ModuleRate is built with the same rate type that was set on the calculator, so the
        // two cannot disagree.
        calculator.loadGroups(new ModuleRate((byte) rateType, 1, Arrays.asList(groups)));
        calculator.calculate();
        return calculator.getIntervals();
    }

    @Test
    public void groupsAreSummedIntoTheBandsTheyCover() {
        // Group edges 0, 10, 50 and -1 give only two bands, 0..10 and 10..-1; the 50 edge makes no
        // band of its own, and BUY's 1.0 lands only in the lower band.
        List<PositionInterval> bands = bands(0,
                new LimitGroup(side(OrderSide.BUY), 0.0, 50.0, 1.0, 0.0, 0.0),
                new LimitGroup(side(OrderSide.SELL), 10.0, -1.0, 2.0, 0.0, 0.0),
                new LimitGroup(side(OrderSide.OPEN), 10.0, -1.0, 0.5, 0.0, 0.0));

        assertEquals(2, bands.size());
        PositionInterval low = bands.get(0);
        PositionInterval open = bands.get(1);
        assertEquals(0.0, low.getFrom(), 0.0);
        assertEquals(10.0, low.getTo(), 0.0);
        assertEquals(1.0, low.getBuyAmount(), 0.0);
        assertEquals(0.0, low.getSellAmount(), 0.0);
        // 0..50 does not cover the open top band; 10..open does.
        assertEquals(-1.0, open.getTo(), 0.0);
        assertEquals(0.0, open.getBuyAmount(), 0.0);
        assertEquals(2.0, open.getSellAmount(), 0.0);
        assertEquals(0.5, open.getOpenAmount(), 0.0);
        // Rate type 0 is not the fixed-part type, so bands carry no fixed part at all and report
        // null rather than 0.
        assertNull(open.getFixedPart());
    }

    @Test
    public void fixedPartRateSplitsEachGroupAtItsFixedPart() {
        IntervalCalculator calculator = new IntervalCalculator();
        // With this rate type a group's fixed part, 5.0 here, becomes a band edge: 0..-1 splits
        // into 0..5 and 5..-1, both keep the amount 0.25, and only the first band carries 5.0 as
        // its fixed part while the second gets 0.0.
        int type = ModuleType.ORDER_PER_LOT_WITH_FIXED_PART.getId();
        calculator.setRateType(type);
        calculator.loadGroups(new ModuleRate((byte) type, 1, Arrays.asList(
                new LimitGroup(side(OrderSide.ALL), 0.0, -1.0, 0.25, 5.0, 100.0))));
        calculator.calculate();

        List<PositionInterval> bands = calculator.getIntervals();
        assertEquals(2, bands.size());
        assertEquals(5.0, bands.get(0).getTo(), 0.0);
        assertEquals(0.25, bands.get(0).getAllAmount(), 0.0);
        assertEquals(5.0, bands.get(0).getFixedPart(), 0.0);
        assertEquals(0.25, bands.get(1).getAllAmount(), 0.0);
        assertEquals(0.0, bands.get(1).getFixedPart(), 0.0);
        // ALL is neither a trade side nor open/close.
        assertFalse(calculator.hasTrades());
        assertFalse(calculator.hasOpenClose());
    }
}
