/*
 * Checks indicator outputs against hand-worked values on six daily bars. Each check builds the
 * indicator through IndicatorController.create, sets its period (and, for Ichimoku, its three
 * fixed periods), and calculates over the same bars. The result is indexed [output][bar], and
 * assertOutput requires NaN before an output's first defined bar. A tolerance of 1e-4 allows the
 * rounded expected values.
 */
package com.lorrerel.view.main.chart.proChart.renderers.indicators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorrerel.view.main.chart.proChart.renderers.bands.BollingerBands;
import com.lorrerel.view.main.chart.proChart.renderers.bands.BollingerBandsFilled;
import com.lorrerel.view.main.chart.proChart.renderers.indicator.render.IndicatorController;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.Indicator;
import com.lorrerel.view.main.chart.proChart.renderers.indicators.model.trend.IchimokuIndicator;
import com.lorrerel.view.main.chart.proChart.series.DataPoint;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Each indicator's outputs on six daily bars, against values worked out by hand (periods of 2 or 3).
 * Bars (open, high, low, close): 10 11 9 10 | 10 12 10 11 | 11 13 11 12 | 12 12 10 11 | 11 11 9 10 | 10 12 9 12.
 */
public class IndicatorCalculationTest {
    /**
     * Each row holds open, high, low and close, in that order.
     */
    private static final double[][] BARS = {
            {10, 11, 9, 10}, {10, 12, 10, 11}, {11, 13, 11, 12}, {12, 12, 10, 11}, {11, 11, 9, 10}, {10, 12, 9, 12}};

    private static List<DataPoint> bars() {
        List<DataPoint> points = new ArrayList<>();
        for (int i = 0; i < BARS.length; i++) {
            // The bars are one day of milliseconds apart from a fixed epoch instant, in UTC, each
            // with volume 100.
            points.add(new DataPoint(new Date(1_700_000_000_000L + i * 86_400_000L), BARS[i][0], BARS[i][1], BARS[i][2], BARS[i][3], 100, TimeZone.getTimeZone("UTC")));
        }
        return points;
    }

    private static double[][] outputs(ChartIndicator type, int period) {
        Indicator indicator = IndicatorController.create(type);
        indicator.setPeriod(period);
        // Ichimoku ignores the single period and gets its periods of 2, 3 and 4 here.
        if (indicator instanceof IchimokuIndicator) {
            ((IchimokuIndicator) indicator).setTenkanPeriod(2);
            ((IchimokuIndicator) indicator).setKijunPeriod(3);
            ((IchimokuIndicator) indicator).setSenkouSpanBPeriod(4);
        }
        return new IndicatorController(indicator).calculate(bars());
    }

    /** The output from its first defined bar on; the bars before have none. */
    private static void assertOutput(double[] output, int first, double... expected) {
        // Every bar before first must be NaN, and the values from first on are compared in order.
        for (int i = 0; i < first; i++) assertTrue("bar " + i, Double.isNaN(output[i]));
        for (int i = 0; i < expected.length; i++) assertEquals("bar " + (first + i), expected[i], output[first + i], 1e-4);
    }

    @Test
    public void indicatorsComputeTheirOutputsFromTheBars() {
        assertOutput(outputs(ChartIndicator.SMA, 3)[0], 2, 11, 11.3333, 11, 11);
        // Seeded with the SMA of 11 at bar 2, then weighted 0.5 on the new close. Bar 4 gives
        // 0.5·10 + 0.5·11 = 10.5, and bar 5 gives 0.5·12 + 0.5·10.5 = 11.25.
        assertOutput(outputs(ChartIndicator.EMA, 3)[0], 2, 11, 11, 10.5, 11.25);
        // Weights of 1, 2 and 3 over 6: bar 2 gives (10 + 22 + 36)/6 = 11.3333.
        assertOutput(outputs(ChartIndicator.LWMA, 3)[0], 2, 11.3333, 11.3333, 10.6667, 11.1667);
        // After the seed, each value is (2·previous + close)/3. Bar 4 gives (22 + 10)/3 = 10.6667.
        assertOutput(outputs(ChartIndicator.SMMA, 3)[0], 2, 11, 11, 10.6667, 11.1111);
        // Unlike SMMA, this starts at bar 0 with the first close, so bar 1 gives (2·10 + 11)/3 =
        // 10.3333.
        assertOutput(outputs(ChartIndicator.MMA, 3)[0], 0, 10, 10.3333, 10.8889, 10.9259, 10.6173, 11.0782);
        // Population deviation: closes of 10, 11 and 12 have variance 2/3, and its square root is
        // 0.8165.
        assertOutput(outputs(ChartIndicator.SD, 3)[0], 2, 0.8165, 0.4714, 0.8165, 0.8165);

        // Bollinger: the average ± 2 deviations; the filled kind keeps the middle last.
        double[][] bands = outputs(ChartIndicator.BB, 3);
        // The upper band at bar 2 is 11 + 2·0.8165 = 12.6330.
        assertOutput(bands[0], 2, 12.6330, 12.2761, 12.6330, 12.6330);
        assertOutput(bands[1], 2, 11, 11.3333, 11, 11);
        assertOutput(bands[2], 2, 9.3670, 10.3905, 9.3670, 9.3670);
        double[][] filled = outputs(ChartIndicator.BBF, 3);
        assertOutput(filled[1], 2, 9.3670, 10.3905, 9.3670, 9.3670);
        assertOutput(filled[2], 2, 11, 11.3333, 11, 11);

        double[][] channel = outputs(ChartIndicator.CHANNEL, 3);
        // The highest high over 3 bars: 11, 12 and 13 give 13, and bar 5's 12, 11 and 12 give 12.
        // The lowest lows work the same way.
        assertOutput(channel[0], 2, 13, 13, 13, 12);
        assertOutput(channel[1], 2, 9, 10, 9, 9);

        // Pivot levels R1 R2 R3 S1 S2 S3 P from the bar before (daily bars).
        double[][] pivots = outputs(ChartIndicator.TRADING_CENTRAL, 0);
        // From bar 0 (H 11, L 9, C 10): P = 10, R1 = 2P − L = 11, S1 = 2P − H = 9, R2 = P + (H −
        // L) = 12, R3 = H + 2(P − L) = 13, S3 = L − 2(H − P) = 7.
        double[] fromFirst = {11, 12, 13, 9, 8, 7, 10};
        double[] fromSecond = {12, 13, 14, 10, 9, 8, 11};
        for (int level = 0; level < 7; level++) {
            assertOutput(pivots[level], 1, fromFirst[level], fromSecond[level]);
        }

        // ADX(2): +DI 6, -DI 7, ADX 8.
        double[][] adx = outputs(ChartIndicator.ADX, 2);
        assertOutput(adx[6], 2, 50, 25, 12.5, 25);
        assertOutput(adx[7], 2, 0, 25, 37.5, 15);
        // ADX starts one bar after the two DIs.
        assertOutput(adx[8], 3, 50, 50, 37.5);

        // Ichimoku (2, 3, 4): conversion, base, spans A and B, lagging close.
        double[][] ichimoku = outputs(ChartIndicator.ICH, 0);
        // Conversion over 2 bars: at bar 1, (12 + 9)/2 = 10.5. The base line over 3 bars at bar 2
        // is (13 + 9)/2 = 11.
        assertOutput(ichimoku[0], 1, 10.5, 11.5, 11.5, 10.5, 10.5);
        assertOutput(ichimoku[1], 2, 11, 11.5, 11, 10.5);
        assertOutput(ichimoku[2], 2, 11.25, 11.5, 10.75, 10.5);
        assertOutput(ichimoku[3], 3, 11, 11, 11);
        // The lagging output matches each bar's own close from bar 0, with no shift inside this
        // array.
        assertOutput(ichimoku[4], 0, 10, 11, 12, 11, 10, 12);

        // SAR (0.02, 0.2): rising from the first low until bar 4's low crosses it, then from the high.
        double[][] sar = outputs(ChartIndicator.SAR, 0);
        assertOutput(sar[1], 1, 9, 9, 9.16, 13, 12.92);
        // Output 0 holds the direction, +1 while rising and −1 after the flip at bar 4; output 1
        // holds the SAR value.
        assertOutput(sar[0], 1, 1, 1, 1, -1, -1);

        double[][] atr = outputs(ChartIndicator.ATR, 3);
        // True range: bar 0 gives H − L = 2, and bar 5 gives max(12 − 9, 12 − 10, 10 − 9) = 3.
        // Output 1 averages 3 bars, so bar 5 gives (2 + 2 + 3)/3 = 2.3333.
        assertOutput(atr[0], 0, 2, 2, 2, 2, 2, 3);
        assertOutput(atr[1], 2, 2, 2, 2, 2.3333);
    }
}
