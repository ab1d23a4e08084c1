/*
 * Checks the option math on plain JVM objects, with no Android runner. position builds a 30-day
 * option on ABC at strike 100 from a given type, side and premium, with volatility 0.2 and the
 * shared RATE. payoffAtExpiry asks PayoffCalculator for the P/L at one underlying price, and
 * calculate asks PortfolioRiskCalculator for the metrics with the underlying at 105. Both calls
 * pass now, a TIME_CHANGE OptionsInfo.
 */
package com.lorrerel.view.main.optionMaster.risk;

import static org.junit.Assert.assertEquals;

import com.lorrerel.profinanceapi.enums.InstrumentType;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.trading.PaperPosition;
import com.lorrerel.profinanceapi.model.trading.Route;
import com.lorrerel.profinanceapi.utils.OptionGreeks;
import com.lorrerel.utils.settings.GreekField;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The option risk: Black–Scholes against the textbook, the payoff at expiry of a long call and a
 * short put, and the portfolio's figures of two positions as the sum of each one's.
 */
public class OptionRiskTest {
    /**
     * The 5 % rate used by every price and greek in these tests.
     */
    private static final double RATE = 0.05;
    private static final OptionGreeks GREEKS = OptionGreeks.INSTANCE;
    private final Instrument underlying = new Instrument("ABC", new Route(1, "NASDAQ"), false);
    /**
     * The scenario passed to both calculators, a TIME_CHANGE with 0.0 for both figures.
     */
    private final OptionsInfo now = new OptionsInfo(ChangeType.TIME_CHANGE, 0.0, 0.0);

    /**
     * In the tests, side 0 makes a long position and side 1 a short one.
     */
    private PaperPosition position(InstrumentType type, int side, double premium) {
        Instrument option = new Instrument("ABC 30D 100", underlying.getRoute(), false);
        option.setOption(type, 100, 30, underlying, BigDecimal.valueOf(100));
        return new PaperPosition(option, BigDecimal.ONE, side, premium, 0.2, RATE, new Account(1, "Demo", null), 1.0);
    }

    private double payoffAtExpiry(PaperPosition position, double price) {
        // getFirst takes the P/L out of the returned pair.
        return PayoffCalculator.INSTANCE.evaluateAtPrice(price, GreekField.P_L, Collections.singletonList(position), now).getFirst();
    }

    /** S = K = 100, r = 5 %, σ = 20 %, one year (Hull): call 10.45, put 5.57; vega and rho per point, theta per day. */
    @Test
    public void blackScholesGivesTheTextbookValues() {
        // The call and put match put–call parity: 10.4506 − 5.5735 = 4.8771 = 100 − 100·e^−0.05.
        assertEquals(10.4506, GREEKS.optionPrice(true, 0, 100, 100, 365, 0.2, RATE), 1e-4);
        assertEquals(5.5735, GREEKS.optionPrice(false, 0, 100, 100, 365, 0.2, RATE), 1e-4);
        // Call delta minus put delta is 1: 0.6368 − (−0.3632).
        assertEquals(0.6368, GREEKS.delta(0.2, 365, 0, 100, 100, RATE, true), 1e-4);
        assertEquals(-0.3632, GREEKS.delta(0.2, 365, 0, 100, 100, RATE, false), 1e-4);
        // d1 = (0.05 + 0.02)/0.2 = 0.35 and φ(0.35) ≈ 0.3752, so gamma is 0.3752/(100·0.2) ≈
        // 0.018762, and vega is 100·0.3752/100 ≈ 0.37524.
        assertEquals(0.018762, GREEKS.gamma(0.2, 365, 0, 100, 100, RATE), 1e-6);
        assertEquals(0.37524, GREEKS.vega(0.2, 365, 0, 100, 100, RATE), 1e-5);
        // The call's yearly theta of about −6.414, divided by 365 days, gives −0.017573.
        assertEquals(-0.017573, GREEKS.theta(0.2, 365, 0, 100, 100, RATE, true), 1e-6);
        assertEquals(-0.004542, GREEKS.theta(0.2, 365, 0, 100, 100, RATE, false), 1e-6);
        assertEquals(0.53232, GREEKS.rho(0.2, 365, 0, 100, 100, RATE, true), 1e-5);
        assertEquals(-0.41890, GREEKS.rho(0.2, 365, 0, 100, 100, RATE, false), 1e-5);
        // The days gone count off the days left; at expiry only the intrinsic value and delta stay.
        assertEquals(GREEKS.optionPrice(true, 0, 100, 100, 365, 0.2, RATE), GREEKS.optionPrice(true, 100, 100, 100, 465, 0.2, RATE), 1e-9);
        // With all 30 of 30 days gone and the underlying at 110, the call is worth 110 − 100 = 10,
        // the put 0, the delta 1 and the gamma 0.
        assertEquals(10.0, GREEKS.optionPrice(true, 30, 110, 100, 30, 0.2, RATE), 1e-9);
        assertEquals(0.0, GREEKS.optionPrice(false, 30, 110, 100, 30, 0.2, RATE), 1e-9);
        assertEquals(1.0, GREEKS.delta(0.2, 30, 30, 110, 100, RATE, true), 1e-9);
        assertEquals(0.0, GREEKS.gamma(0.2, 30, 30, 110, 100, RATE), 1e-9);
    }

    /** Strike 100, one contract of 100: a call bought at 3, a put sold at 4. */
    @Test
    public void payoffAtExpiryOfALongCallAndAShortPut() {
        PaperPosition longCall = position(InstrumentType.OPTION_CALL_VANILLA, 0, 3);
        // A call bought at 3 on 100 units loses the 300 premium at or below the strike. At 110 it
        // gains (110 − 100 − 3)·100 = 700.
        assertEquals(-300, payoffAtExpiry(longCall, 90), 1e-9);
        assertEquals(-300, payoffAtExpiry(longCall, 100), 1e-9);
        assertEquals(700, payoffAtExpiry(longCall, 110), 1e-9);
        PaperPosition shortPut = position(InstrumentType.OPTION_PUT_VANILLA, 1, 4);
        // A put sold at 4 loses (100 − 90)·100 − 400 = 600 at 90, and keeps the 400 premium at or
        // above 100.
        assertEquals(-600, payoffAtExpiry(shortPut, 90), 1e-9);
        assertEquals(400, payoffAtExpiry(shortPut, 100), 1e-9);
        assertEquals(400, payoffAtExpiry(shortPut, 110), 1e-9);
    }

    @Test
    public void portfolioMetricsOfTwoPositionsAddUp() {
        PaperPosition longCall = position(InstrumentType.OPTION_CALL_VANILLA, 0, 3);
        PaperPosition shortPut = position(InstrumentType.OPTION_PUT_VANILLA, 1, 4);
        PortfolioMetrics call = calculate(Collections.singletonList(longCall));
        PortfolioMetrics put = calculate(Collections.singletonList(shortPut));
        PortfolioMetrics both = calculate(Arrays.asList(longCall, shortPut));

        // Each greek lands in its own total, per contract of 100; a short position counts negative.
        assertEquals(100 * GREEKS.delta(0.2, 30, 0, 105, 100, RATE, true), call.getDelta(), 1e-9);
        // The put's delta is negative and the short side flips its sign, so the figure comes out
        // positive.
        assertEquals(-100 * GREEKS.delta(0.2, 30, 0, 105, 100, RATE, false), put.getDelta(), 1e-9);
        assertEquals(-100 * GREEKS.theta(0.2, 30, 0, 105, 100, RATE, false), put.getTheta(), 1e-9);
        // The premium paid on the long call counts as +300, and the premium received on the short
        // put as −400.
        assertEquals(300, call.getPremium(), 1e-9);
        assertEquals(-400, put.getPremium(), 1e-9);
        // 200 matches (105 − 100)·100 − 300, the call's P/L at expiry with the underlying at 105.
        assertEquals(200, call.getValue(), 1e-9);
        // For the two positions together, each total equals the sum of the single-position
        // figures, field by field.
        assertEquals(call.getValue() + put.getValue(), both.getValue(), 1e-9);
        assertEquals(call.getPremium() + put.getPremium(), both.getPremium(), 1e-9);
        assertEquals(call.getDelta() + put.getDelta(), both.getDelta(), 1e-9);
        assertEquals(call.getGamma() + put.getGamma(), both.getGamma(), 1e-9);
        assertEquals(call.getVega() + put.getVega(), both.getVega(), 1e-9);
        assertEquals(call.getTheta() + put.getTheta(), both.getTheta(), 1e-9);
    }

    /** The underlying at 105. */
    private PortfolioMetrics calculate(List<PaperPosition> positions) {
        return PortfolioRiskCalculator.INSTANCE.calculate(positions, now, GreekField.P_L, 105);
    }
}
