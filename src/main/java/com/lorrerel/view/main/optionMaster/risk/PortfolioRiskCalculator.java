/*
 * Combines a list of paper positions into one PortfolioMetrics with summed value and cost, a
 * signed premium, size-weighted delta, gamma, vega, theta and rho, and a single chart value for
 * the chosen GreekField. calculate first sets fields to NaN for an empty list or a lone non-option
 * position, then visits each position once. For each position it turns quantity into units using
 * the lot size, asks PayoffCalculator for value and cost at the given underlying price, and calls
 * OptionGreeks for each greek. A second step per position lets PayoffCalculator.applyMarketChanges
 * adjust holders before the chart contribution is computed.
 */
package com.lorrerel.view.main.optionMaster.risk;

import kotlin.collections.CollectionsKt;

import com.lorrerel.core.ui.value.ValueHolder;
import com.lorrerel.profinanceapi.enums.InstrumentType;
import com.lorrerel.profinanceapi.model.trading.PaperPosition;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.utils.OptionGreeks;
import com.lorrerel.utils.settings.GreekField;

import java.math.BigDecimal;
import java.util.List;

public final class PortfolioRiskCalculator {
    /**
     * Shared singleton; the class keeps no other fields, so each call builds and returns its own
     * PortfolioMetrics.
     */
    public static final PortfolioRiskCalculator INSTANCE = new PortfolioRiskCalculator();

    /**
     * Private so that INSTANCE stays the only object of this class.
     */
    private PortfolioRiskCalculator() {
    }

    /**
     * paperPositions must be non-null because isEmpty is called on it. chartType must be non-null
     * whenever any position is an option, since a Java switch on a null enum throws
     * NullPointerException.
     */
    public final PortfolioMetrics calculate(List<PaperPosition> paperPositions, OptionsInfo optionsInfoFields, GreekField chartType, double underlyingPrice) {
        PortfolioMetrics portfolioMetrics = new PortfolioMetrics();
        Instrument firstInstrument;
        // No positions, or a single position whose instrument is not an option
        if (paperPositions.isEmpty() || (paperPositions.size() == 1 && (firstInstrument = CollectionsKt.first(paperPositions).getSymbol()) != null && !firstInstrument.isOption())) {
            // NaN plus any number stays NaN, so a lone non-option keeps a NaN delta even after the
            // loop below adds its signed size.
            portfolioMetrics.setDelta(Double.NaN);
            portfolioMetrics.setGamma(Double.NaN);
            portfolioMetrics.setVega(Double.NaN);
            portfolioMetrics.setTheta(Double.NaN);
            // For an empty list the loop never runs, so premium, cost, chart value and value are
            // returned as NaN.
            if (paperPositions.size() == 0) {
                portfolioMetrics.setPremium(Double.NaN);
                portfolioMetrics.setCost(Double.NaN);
                portfolioMetrics.setChartValue(Double.NaN);
                portfolioMetrics.setValue(Double.NaN);
            } else if (chartType != GreekField.DELTA) {
                // A lone non-option only gets a numeric chart when the chart type is DELTA,
                // because only the DELTA else-if branch near the end gives it a chart
                // contribution.
                portfolioMetrics.setChartValue(Double.NaN);
            }
        }
        for (PaperPosition next : paperPositions) {
            // The sign of the quantity is dropped here and direction comes from getSide through i.
            // For example, quantity -3 with lot size 100 gives 300 units.
            BigDecimal abs = next.getQuantity().abs();
            Instrument instrument = next.getSymbol();
            BigDecimal lotSize;
            // A missing instrument or a missing lot size counts as one unit per quantity.
            if (instrument == null || (lotSize = instrument.getLotSizeBD()) == null) {
                lotSize = BigDecimal.ONE;
            }
            BigDecimal multiply = abs.multiply(lotSize);
            // These holders act as out-parameters. accumulatePositionValue fills the first two
            // with value and cost. valueHolder3 is never set and stays 0. valueHolder4 carries the
            // position's volatility into each greek call.
            ValueHolder valueHolder = new ValueHolder(Double.valueOf(0.0d));
            ValueHolder valueHolder2 = new ValueHolder(Double.valueOf(0.0d));
            ValueHolder valueHolder3 = new ValueHolder(Double.valueOf(0.0d));
            ValueHolder valueHolder4 = new ValueHolder(Double.valueOf(next.getVolatility()));
            Instrument instrument2 = next.getSymbol();
            // Only OPTION_CALL_VANILLA counts as a call. Any other type, or a null instrument, is
            // passed to delta, theta and rho as not a call.
            boolean isCall = (instrument2 != null ? instrument2.getType() : null) == InstrumentType.OPTION_CALL_VANILLA;
            PayoffCalculator.INSTANCE.accumulatePositionValue(valueHolder, valueHolder2, next, underlyingPrice, ((Number) valueHolder3.get()).doubleValue(), null);
            // Value and cost are added as returned, without the i sign that the greeks get.
            portfolioMetrics.setValue(portfolioMetrics.getValue() + ((Number) valueHolder.get()).doubleValue());
            // Cost has to be read from valueHolder2 here, before the greek steps below reuse that
            // holder and overwrite it.
            portfolioMetrics.setCost(portfolioMetrics.getCost() + ((Number) valueHolder2.get()).doubleValue());
            // This is the direction multiplier. Side 1 gives -1 and any other side gives +1, so
            // the greeks of side-1 positions are subtracted from the totals.
            int i = next.getSide() == 1 ? -1 : 1;
            Instrument instrument3 = next.getSymbol();
            if (instrument3 != null ? instrument3.isOption() : false) {
                OptionGreeks optionGreeks = OptionGreeks.INSTANCE;
                // Because valueHolder3 stays 0, this integer argument is 0 in every summary greek
                // call. The chart step passes valueHolder7 instead, after applyMarketChanges has
                // had a chance to change it.
                int doubleValue = (int) ((Number) valueHolder3.get()).doubleValue();
                Instrument instrument4 = next.getSymbol();
                double dividendYield = instrument4 != null ? instrument4.getDividendYield() : 0.0d;
                Instrument instrument5 = next.getSymbol();
                // Delta is scaled by units. A per-unit delta of 0.5 on 300 units stores 150, which
                // enters the total as -150 when i is -1.
                valueHolder2.set(Double.valueOf(optionGreeks.delta(((Number) valueHolder4.get()).doubleValue(), instrument5 != null ? (int) instrument5.getDaysToExpiry() : 0, doubleValue, underlyingPrice, instrument5 != null ? instrument5.getStrikePrice() : 0.0d, next.getInterestRate(), isCall) * ((double) multiply.doubleValue())));
                portfolioMetrics.setDelta(portfolioMetrics.getDelta() + (((Number) valueHolder2.get()).doubleValue() * ((double) i)));
                // The premium paid (long) or taken (short) for the option: its open price per unit.
                portfolioMetrics.setPremium(portfolioMetrics.getPremium() + next.getOpenPrice() * multiply.doubleValue() * i);
                OptionGreeks optionGreeks2 = OptionGreeks.INSTANCE;
                int doubleValue2 = (int) ((Number) valueHolder3.get()).doubleValue();
                Instrument instrument6 = next.getSymbol();
                double dividendYield2 = instrument6 != null ? instrument6.getDividendYield() : 0.0d;
                Instrument instrument7 = next.getSymbol();
                // Gamma and vega take no isCall argument, unlike delta, theta and rho. Their
                // results are scaled by units and signed in the same way.
                valueHolder2.set(Double.valueOf(optionGreeks2.gamma(((Number) valueHolder4.get()).doubleValue(), instrument7 != null ? (int) instrument7.getDaysToExpiry() : 0, doubleValue2, underlyingPrice, instrument7 != null ? instrument7.getStrikePrice() : 0.0d, next.getInterestRate()) * ((double) multiply.doubleValue())));
                portfolioMetrics.setGamma(portfolioMetrics.getGamma() + (((Number) valueHolder2.get()).doubleValue() * ((double) i)));
                OptionGreeks optionGreeks3 = OptionGreeks.INSTANCE;
                int doubleValue3 = (int) ((Number) valueHolder3.get()).doubleValue();
                Instrument instrument8 = next.getSymbol();
                double dividendYield3 = instrument8 != null ? instrument8.getDividendYield() : 0.0d;
                Instrument instrument9 = next.getSymbol();
                valueHolder2.set(Double.valueOf(optionGreeks3.vega(((Number) valueHolder4.get()).doubleValue(), instrument9 != null ? (int) instrument9.getDaysToExpiry() : 0, doubleValue3, underlyingPrice, instrument9 != null ? instrument9.getStrikePrice() : 0.0d, next.getInterestRate()) * ((double) multiply.doubleValue())));
                portfolioMetrics.setVega(portfolioMetrics.getVega() + (((Number) valueHolder2.get()).doubleValue() * ((double) i)));
                OptionGreeks optionGreeks4 = OptionGreeks.INSTANCE;
                int doubleValue4 = (int) ((Number) valueHolder3.get()).doubleValue();
                Instrument instrument10 = next.getSymbol();
                double dividendYield4 = instrument10 != null ? instrument10.getDividendYield() : 0.0d;
                Instrument instrument11 = next.getSymbol();
                valueHolder2.set(Double.valueOf(optionGreeks4.theta(((Number) valueHolder4.get()).doubleValue(), instrument11 != null ? (int) instrument11.getDaysToExpiry() : 0, doubleValue4, underlyingPrice, instrument11 != null ? instrument11.getStrikePrice() : 0.0d, next.getInterestRate(), isCall) * ((double) multiply.doubleValue())));
                portfolioMetrics.setTheta(portfolioMetrics.getTheta() + (((Number) valueHolder2.get()).doubleValue() * ((double) i)));
                OptionGreeks optionGreeks5 = OptionGreeks.INSTANCE;
                int doubleValue5 = (int) ((Number) valueHolder3.get()).doubleValue();
                Instrument instrument12 = next.getSymbol();
                double dividendYield5 = instrument12 != null ? instrument12.getDividendYield() : 0.0d;
                Instrument instrument13 = next.getSymbol();
                valueHolder2.set(Double.valueOf(optionGreeks5.rho(((Number) valueHolder4.get()).doubleValue(), instrument13 != null ? (int) instrument13.getDaysToExpiry() : 0, doubleValue5, underlyingPrice, instrument13 != null ? instrument13.getStrikePrice() : 0.0d, next.getInterestRate(), isCall) * ((double) multiply.doubleValue())));
                // Rho is accumulated in the same way but is not reset to NaN in the early branch.
                portfolioMetrics.setRho(portfolioMetrics.getRho() + (((double) i) * ((Number) valueHolder2.get()).doubleValue()));
            } else {
                // A non-option adds its signed size to delta (1 per unit). For example, 2 lots of
                // 100 with direction 1 adds -200.
                valueHolder2.set(Double.valueOf(((double) multiply.doubleValue()) * ((double) i)));
                portfolioMetrics.setDelta(portfolioMetrics.getDelta() + ((Double) valueHolder2.get()).doubleValue());
            }
            // The chart step uses fresh holders so that the summary totals above are left alone.
            // valueHolder6 collects this position's chart contribution and stays 0 unless a branch
            // below sets it.
            ValueHolder valueHolder5 = new ValueHolder(Double.valueOf(0.0d));
            ValueHolder valueHolder6 = new ValueHolder(Double.valueOf(0.0d));
            ValueHolder valueHolder7 = new ValueHolder(Double.valueOf(0.0d));
            Instrument instrument14 = next.getSymbol();
            // Days to expiry fall back to 0 without an instrument and are narrowed to int for
            // applyMarketChanges.
            long daysToExpiry = instrument14 != null ? instrument14.getDaysToExpiry() : 0L;
            // The chart starts from the position's volatility, and applyMarketChanges receives the
            // holders it may adjust for the selected chart type and option settings.
            ValueHolder valueHolder8 = new ValueHolder(Double.valueOf(next.getVolatility()));
            PayoffCalculator.INSTANCE.applyMarketChanges(valueHolder7, valueHolder8, chartType, optionsInfoFields, (int) daysToExpiry);
            Instrument instrument15 = next.getSymbol();
            if (instrument15 != null ? instrument15.isOption() : false) {
                // The chart greeks here are per-unit values. They are not multiplied by the unit
                // count that scales the summary greeks, and they use valueHolder8 and valueHolder7
                // as adjusted by applyMarketChanges.
                switch (chartType) {
                    case P_L:
                        // The P_L chart takes the second holder's output, the same slot that
                        // supplied cost above. Here it is computed with the adjusted integer and
                        // volatility.
                        PayoffCalculator.INSTANCE.accumulatePositionValue(valueHolder5, valueHolder6, next, underlyingPrice, ((Number) valueHolder7.get()).doubleValue(), (Double) valueHolder8.get());
                        valueHolder6.set(Double.valueOf(((Number) valueHolder6.get()).doubleValue() * ((double) i)));
                        break;
                    case DELTA:
                        OptionGreeks optionGreeks6 = OptionGreeks.INSTANCE;
                        int doubleValue6 = (int) ((Number) valueHolder7.get()).doubleValue();
                        Instrument instrument16 = next.getSymbol();
                        double dividendYield6 = instrument16 != null ? instrument16.getDividendYield() : 0.0d;
                        Instrument instrument17 = next.getSymbol();
                        valueHolder6.set(Double.valueOf(optionGreeks6.delta(((Number) valueHolder8.get()).doubleValue(), instrument17 != null ? (int) instrument17.getDaysToExpiry() : 0, doubleValue6, underlyingPrice, instrument17 != null ? instrument17.getStrikePrice() : 0.0d, next.getInterestRate(), isCall)));
                        break;
                    case GAMMA:
                        OptionGreeks optionGreeks7 = OptionGreeks.INSTANCE;
                        int doubleValue7 = (int) ((Number) valueHolder7.get()).doubleValue();
                        Instrument instrument18 = next.getSymbol();
                        double dividendYield7 = instrument18 != null ? instrument18.getDividendYield() : 0.0d;
                        Instrument instrument19 = next.getSymbol();
                        valueHolder6.set(Double.valueOf(optionGreeks7.gamma(((Number) valueHolder8.get()).doubleValue(), instrument19 != null ? (int) instrument19.getDaysToExpiry() : 0, doubleValue7, underlyingPrice, instrument19 != null ? instrument19.getStrikePrice() : 0.0d, next.getInterestRate())));
                        break;
                    case VEGA:
                        OptionGreeks optionGreeks8 = OptionGreeks.INSTANCE;
                        int doubleValue8 = (int) ((Number) valueHolder7.get()).doubleValue();
                        Instrument instrument20 = next.getSymbol();
                        double dividendYield8 = instrument20 != null ? instrument20.getDividendYield() : 0.0d;
                        Instrument instrument21 = next.getSymbol();
                        valueHolder6.set(Double.valueOf(optionGreeks8.vega(((Number) valueHolder8.get()).doubleValue(), instrument21 != null ? (int) instrument21.getDaysToExpiry() : 0, doubleValue8, underlyingPrice, instrument21 != null ? instrument21.getStrikePrice() : 0.0d, next.getInterestRate())));
                        break;
                    case THETA:
                        OptionGreeks optionGreeks9 = OptionGreeks.INSTANCE;
                        int doubleValue9 = (int) ((Number) valueHolder7.get()).doubleValue();
                        Instrument instrument22 = next.getSymbol();
                        double dividendYield9 = instrument22 != null ? instrument22.getDividendYield() : 0.0d;
                        Instrument instrument23 = next.getSymbol();
                        valueHolder6.set(Double.valueOf(optionGreeks9.theta(((Number) valueHolder8.get()).doubleValue(), instrument23 != null ? (int) instrument23.getDaysToExpiry() : 0, doubleValue9, underlyingPrice, instrument23 != null ? instrument23.getStrikePrice() : 0.0d, next.getInterestRate(), isCall)));
                        break;
                    case RHO:
                        OptionGreeks optionGreeks10 = OptionGreeks.INSTANCE;
                        int doubleValue10 = (int) ((Number) valueHolder7.get()).doubleValue();
                        Instrument instrument24 = next.getSymbol();
                        double dividendYield10 = instrument24 != null ? instrument24.getDividendYield() : 0.0d;
                        Instrument instrument25 = next.getSymbol();
                        valueHolder6.set(Double.valueOf(optionGreeks10.rho(((Number) valueHolder8.get()).doubleValue(), instrument25 != null ? (int) instrument25.getDaysToExpiry() : 0, doubleValue10, underlyingPrice, instrument25 != null ? instrument25.getStrikePrice() : 0.0d, next.getInterestRate(), isCall)));
                        break;
                    // Any other chart type leaves valueHolder6 at 0, so this option adds nothing
                    // to the chart sum.
                    default:
                        break;
                }
                // Applies the position's direction to the chart contribution, just as the summary
                // greeks are signed.
                valueHolder6.set(Double.valueOf(((Number) valueHolder6.get()).doubleValue() * ((double) i)));
            } else if (chartType == GreekField.DELTA) {
                // A non-option in a DELTA chart contributes its signed unit count, matching its
                // summary delta. For example, 300 units with i = -1 adds -300. Other chart types
                // add 0.
                valueHolder6.set(Double.valueOf(((double) multiply.doubleValue()) * ((double) i)));
            }
            // Chart contributions add up across positions. If the early branch set the chart value
            // to NaN, the sum stays NaN.
            portfolioMetrics.setChartValue(portfolioMetrics.getChartValue() + ((Number) valueHolder6.get()).doubleValue());
        }
        // Fields that no branch touches keep whatever initial value PortfolioMetrics gives them.
        return portfolioMetrics;
    }
}
