/*
 * Signs the demo user in before each test, so PlanCache holds the plans the server sent at login,
 * and then queries it. bands flattens an IntervalCalculator into strings, so a whole band table is
 * compared in one assertEquals. The first test reads the demo account's commission, spread, limit
 * and cross-rate plans. The second builds an account whose plan ids the server never sent and
 * checks each lookup comes back empty or null.
 */
package com.lorrerel.profinanceapi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.core.model.LimitPlan;
import com.lorrerel.profinanceapi.interval.AccountCommissions;
import com.lorrerel.profinanceapi.interval.IntervalCalculator;
import com.lorrerel.profinanceapi.interval.PositionInterval;
import com.lorrerel.profinanceapi.model.trading.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.ToDoubleFunction;

/**
 * The fee plans the stand-in trading server sends at sign-in (stubs/trading-server/accounts.json,
 * "plans"), as PlanCache stores and reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanCacheTest {
    private StandIn standIn;
    private PlanCache plans;

    @Before
    public void signIn() throws IOException, InterruptedException {
        standIn = new StandIn();
        assertNull(standIn.signIn("demo", "demo123"));
        // PlanCache is the plan handler of ApiAccess and is only filled by the sign-in above, so
        // it must be read after it.
        plans = ApiAccess.INSTANCE.getHandlers().getPlanHandler();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** Each band of {@code calculator} as "from..to: amount" (to -1.0: open). */
    private static List<String> bands(IntervalCalculator calculator, ToDoubleFunction<PositionInterval> amount) {
        List<String> bands = new ArrayList<>();
        for (PositionInterval band : calculator.getIntervals()) {
            // Doubles print through string concatenation, so a band from 0 to 1000 at 0.01 becomes
            // "0.0..1000.0: 0.01".
            bands.add(band.getFrom() + ".." + band.getTo() + ": " + amount.applyAsDouble(band));
        }
        return bands;
    }

    @Test
    public void demoAccountGetsItsCommissionBandsSpreadsLimitsAndCrossRates() {
        Account demo = ApiAccess.INSTANCE.getAccountManager().getMainAccount();

        // Plan 1, commission module 10: the buy groups 0..1000 at 0.01 and 1000.. at 0.005.
        AccountCommissions stocks = plans.buildAccountCommissions(demo, 10, -1);
        // The name comes from the plan's entry for module 10, and that entry holds a single
        // calculator.
        assertEquals("Stocks", stocks.getName());
        assertEquals(1, stocks.getCalculators().size());
        assertEquals(1, stocks.getCalculators().get(0).getRateType());
        // Compared as printed doubles, so 0.005 must print exactly as Double.toString gives it.
        assertEquals(Arrays.asList("0.0..1000.0: 0.01", "1000.0..-1.0: 0.005"),
                bands(stocks.getCalculators().get(0), PositionInterval::getBuyAmount));
        // A module the plan has no entry for, on a retail list it has none for: its default (-1) list.
        AccountCommissions other = plans.buildAccountCommissions(demo, 99, 7);
        // The name "Default" shows the lookup fell back to the default list.
        assertEquals("Default", other.getName());
        assertEquals(Arrays.asList("0.0..-1.0: 0.02"), bands(other.getCalculators().get(0), PositionInterval::getBuyAmount));
        // The special (type 31) module of module 10: short groups 0..5000 at 0.03, 5000.. at 0.02.
        AccountCommissions special = plans.buildSpecialAccountCommissions(demo, 10, -1);
        assertEquals(1, special.getCalculators().size());
        // The special lookup keeps only the type 31 calculator.
        assertEquals(31, special.getCalculators().get(0).getModuleType());
        assertEquals(Arrays.asList("0.0..5000.0: 0.03", "5000.0..-1.0: 0.02"),
                bands(special.getCalculators().get(0), PositionInterval::getShortAmount));

        // Spread group 5: by price, by quantity, else its typical item.
        assertEquals(1.0, plans.getSpreadPlanItem(5, 100, 1).getSpread(), 0.0);
        assertEquals(0.8, plans.getSpreadPlanItem(5, 1, 1000).getSpread(), 0.0);
        assertEquals(1.5, plans.getSpreadPlanItem(5, 1, 1).getSpread(), 0.0);
        // Limit plans are read from TradingData's secondary data, not from PlanCache.
        LimitPlan limits = ApiAccess.INSTANCE.getTradingData().getSecondary().getLimitPlans().get(2);
        // Plan 2's item at 10 caps the quantity at 5000, and its default item at 1000.
        assertEquals(5000.0, limits.getItems().get(10).getMaxQuantity(), 0.0);
        assertEquals(1000.0, limits.getDefaultItem().getMaxQuantity(), 0.0);
        // Cross-rate plan 4: retail list 7's rate, else the default (-1) one.
        assertEquals(0.001, plans.getCrossRate(4, 7).getMarkup(), 0.0);
        // List 3 has no rate of its own in plan 4, so the default rate applies.
        assertEquals(0.002, plans.getCrossRate(4, 3).getMarkup(), 0.0);
    }

    @Test
    public void unknownPlanIdsGiveNothing() {
        // Built with ids 42 and 43, which none of the signed-in plans use.
        Account unplanned = new Account(101, "Demo USD", null, 42, 43, 0);

        AccountCommissions none = plans.buildAccountCommissions(unplanned, 10, -1);
        // An unknown plan yields a non-null AccountCommissions with a null name and no
        // calculators, not null.
        assertNull(none.getName());
        assertTrue(none.getCalculators().isEmpty());
        assertTrue(plans.buildSpecialAccountCommissions(unplanned, 10, -1).getCalculators().isEmpty());
        assertNull(plans.getSpreadPlanItem(42, 100, 1000));
        assertNull(plans.getCrossRate(42, 7));
    }
}
