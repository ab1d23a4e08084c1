/*
 * Prices a set of paper positions across a range of underlying prices to feed a payoff chart and
 * Greek charts. buildSeries takes a base price from the first position's quote and a price range
 * from the strikes, then steps across that range in 500 increments. For the P_L chart each step
 * goes through evaluateAtPrice, which calls accumulatePositionValue once per position; the other
 * charts compute the chosen Greek inline through OptionGreeks. Both paths value every position
 * twice: once in its current state, and once after applyMarketChanges has replaced the time and
 * shifted the volatility from OptionsInfo. The two results are kept apart as index 0 and index 1.
 * reportExtremes then reduces a finished series to a lower and upper bound, which it hands to a
 * callback.
 */
package com.lorrerel.view.main.optionMaster.risk;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import com.lorrerel.core.ui.value.ValueHolder;
import com.lorrerel.profinanceapi.enums.InstrumentType;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.profinanceapi.model.trading.PaperPosition;
import com.lorrerel.profinanceapi.utils.OptionGreeks;
import com.lorrerel.utils.settings.GreekField;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps no state of its own apart from INSTANCE, so every result comes from the arguments and from
 * the instruments and accounts they reach.
 */
public final class PayoffCalculator {

    /**
     * Object instance of PayoffCalculator class
     */
    public static final PayoffCalculator INSTANCE = new PayoffCalculator();


    private PayoffCalculator() {
        // This class is instantiated as singleton. Constructor accessibility
        // has been restricted to the smallest possible scope.
    }

    /**
     * 1. calculates value by the {@link GreekField} type for the given {@link PaperPosition} list<br>
     * 2. calculates option value for every option
     *
     * @param price                evaluated value
     * @param chartTypeModel       based on this type result value calculates
     * @param poses                list of positions to evaluate
     * @param optionsinfofields    fields entered by ui part for calculation
     * @return summed profit or loss and the summed values for the current state and with the entered changes
     */
    /*
    two arrays are needed because index 0 holds the values for the current state and index 1 the values
    with the entered changes, so they should not intersect or override each other
    */
    public final Pair<Double, double[]> evaluateAtPrice(double price, GreekField chartTypeModel, List<PaperPosition> poses, OptionsInfo optionsinfofields) {
        // Slot 0 sums the current-state values and slot 1 the values after the entered changes.
        // Both start as NaN, so a slot that ends as NaN means no position produced a number, as
        // opposed to values that summed to zero.
        double[] allGreeksValues = new double[2];
        for (int i = 0; i < 2; i++) {
            allGreeksValues[i] = Double.NaN;
        }
        // Expiration P/L summed over positions from pass 0 only, with the same
        // NaN-until-first-number rule as the array.
        double value = Double.NaN;
        for (PaperPosition position : poses) {
            // holds the values for a current case
            ValueHolder pnl = new ValueHolder<>(0.0);
            // Fresh NaN holders for each position, one per pass. The pnl holder, in contrast, is
            // shared by both passes, and only its pass-0 value is read.
            ValueHolder[] nlHolders = new ValueHolder[2];
            for (int i = 0; i < 2; i++) {
                nlHolders[i] = new ValueHolder<>(Double.NaN);
            }
            /*
             changes in period of srok & sigma
            */
            for (int i = 0; i < 2; i++) {
                // 1. get position srok by expiration date
                ValueHolder srok = new ValueHolder<>(0.0);
                Instrument symbol = position.getSymbol();
                // A position without an instrument counts as 0 days to expiry, which in the P_L
                // case caps any positive time offset at 0.
                long daysToExpiration = symbol != null ? symbol.getDaysToExpiry() : 0;
                // 2. get sigma from position
                ValueHolder sigma = new ValueHolder<>(position.getVolatility());
                /*
                 specify srok and sigma if they changed
                */
                if (i > 0) {
                    // Pass 1 only. Pass 0 keeps srok at 0 and passes a null volatility, so
                    // accumulatePositionValue falls back to the position's own volatility.
                    applyMarketChanges(srok, sigma, chartTypeModel, optionsinfofields, (int) daysToExpiration);
                }
                // 3. calculate results
                accumulatePositionValue(pnl, nlHolders[i], position, price, ((Number) srok.getValue()).doubleValue(), i > 0 ? (Double) sigma.getValue() : null);
                // 4. save calculated result
                if (i == 0 && !Double.isNaN(((Number) pnl.getValue()).doubleValue())) {
                    // The first non-NaN P/L turns the NaN sentinel into 0 before it is added, so
                    // later positions accumulate onto a real number.
                    if (java.lang.Double.isNaN(value)) {
                        value = 0.0;
                    }
                    value += ((Number) pnl.getValue()).doubleValue();
                }
                // Same sentinel rule for each slot: a NaN theoretical value, for example from an
                // option type that is neither call nor put, is skipped rather than poisoning the
                // sum.
                if (!Double.isNaN(((Number) nlHolders[i].getValue()).doubleValue())) {
                    if (java.lang.Double.isNaN(allGreeksValues[i])) {
                        allGreeksValues[i] = 0.0;
                    }
                    allGreeksValues[i] += ((Number) nlHolders[i].getValue()).doubleValue();
                }
            }
        }
        // First is the summed expiration P/L; second is the pair of theoretical sums (current,
        // changed).
        return new Pair<>(value, allGreeksValues);
    }

    /**
     * List of positions by expiration event and type that builds chart {@link Series}
     *
     * @param chartTypeModel      type of chart
     * @param paperPos            list of positions
     * @param optionsInfo        fields entered by ui part for calculation
     * @param basePrice           receives the base price
     * @return list of series
     */
    public final List<Series> buildSeries(GreekField chartTypeModel, List<PaperPosition> paperPos, OptionsInfo optionsInfo, ValueHolder<Double> basePrice) {
        List<PaperPosition> positions = paperPos;
        // Reset up front, so the caller reads 0.0 whenever the method returns null before a quote
        // has been obtained.
        basePrice.setValue(0.0);
        // nothing to build without positions
        if (positions.isEmpty()) {
            // An empty list is turned into null and handled by the null check below, so the caller
            // gets null rather than an empty list of series.
            positions = null;
        }
        if (positions == null) {
            return null;
        }
        // Only the first position's instrument and account are used to get the base price, and
        // that price then frames the range for every position.
        PaperPosition pos = CollectionsKt.firstOrNull(positions);
        if (pos != null) {
            Instrument symbol = pos.getSymbol();
            if (symbol != null) {
                PaperPosition pos1 = CollectionsKt.firstOrNull(positions);
                if (pos1 != null) {
                    Account account = pos1.getAccount();
                    if (account != null) {
                        // use the underlying instrument when there is one
                        if (symbol.getUnderlying() != null) {
                            // An instrument with an underlying (such as an option) is replaced by
                            // that underlying, so the chart's x-axis is the underlying's price.
                            symbol = symbol.getUnderlying();
                        }
                        double base = symbol.getPriceSource().getPrice(account.getQuote(symbol));
                        // Without a usable quote no range can be built; the method returns null
                        // and basePrice stays 0.0.
                        if (Double.isNaN(base)) {
                            return null;
                        }
                        basePrice.setValue(base);
                        // -1.0 marks "not set yet". min takes the first value through the == -1.0
                        // check below, and max grows from -1.0 as values exceed it.
                        double min = -1.0;
                        double max = -1.0;
                        for (PaperPosition pos2 : positions) { //minimum, maximum Xvalues
                            boolean xvalue;
                            Instrument symbol1 = pos2.getSymbol();
                            if (symbol1 != null) {
                                // A missing instrument, or a strike that is NaN or infinite, falls
                                // back to the base price, so positions without a usable strike
                                // still count toward the range.
                                if (!Double.isInfinite(symbol1.getStrikePrice()) && !Double.isNaN(symbol1.getStrikePrice())) {
                                    xvalue = true;
                                } else {
                                    xvalue = false;
                                }
                            } else {
                                xvalue = false;
                            }
                            double val_strike;
                            if (xvalue) {
                                Instrument symbol2 = pos2.getSymbol();
                                val_strike = symbol2 != null ? symbol2.getStrikePrice() : 0.0;
                            } else {
                                val_strike = (Double) basePrice.getValue();
                            }
                            if (val_strike < min) {
                                min = val_strike;
                            } else {
                                if (min == -1.0) {
                                    min = val_strike;
                                }
                            }
                            if (val_strike > max) {
                                max = val_strike;
                            }
                        }
                        // Only one side needs pulling toward the base price: if the base is below
                        // min, it is also below max.
                        if (min > (Double) basePrice.getValue()) {
                            min = (Double) basePrice.getValue();
                        } else if (max < (Double) basePrice.getValue()) {
                            max = (Double) basePrice.getValue();
                        }
                        // A single level is widened to ±50% of itself. For example, all strikes
                        // and the base at 100 give a range of 50 to 150.
                        if (min == max) {
                            //expand min and max
                            min = min - (min * 0.5);
                            max = max + (0.5 * max);
                        } else {
                            // Otherwise the range is rebuilt at ±50% around the midpoint, so its
                            // width follows the midpoint rather than the spread. For example,
                            // strikes 90 and 110 give av 100 and a range of 50 to 150; strikes 10
                            // and 200 give av 105 and 52.5 to 157.5.
                            double av = (min + max) / 2;
                            min = av - (0.5 * av);
                            max = av + (0.5 * av);
                        }
                        // 500 increments. Because min is advanced by repeated addition,
                        // floating-point rounding decides whether max itself is reached, so a
                        // series ends up with 500 or 501 points.
                        double step = (max - min) / 500;
                        // serPnl is filled only for the P_L chart; serFirst and serSecond hold the
                        // current-state and changed-state curves in both branches.
                        Series serPnl = new Series();
                        Series serFirst = new Series();
                        Series serSecond = new Series();
                        //select field depending on chart type


                        if (chartTypeModel == GreekField.P_L) {
                            //calc pnl current state position
                            while (min <= max) {
                                // The P/L evaluated at an underlying price of 0 becomes serPnl's
                                // base value, which reportExtremes later folds into the bounds.
                                serPnl.setBaseValue(evaluateAtPrice(0.0, chartTypeModel, positions, optionsInfo).getFirst());
                                // Each step's x value is min itself. serPnl receives the
                                // expiration P/L, while serFirst and serSecond receive the
                                // theoretical sums of pass 0 and pass 1.
                                Pair<Double, double[]> eval = evaluateAtPrice(min, chartTypeModel, positions, optionsInfo);
                                double value = eval.getFirst();
                                double[] values = eval.getSecond();
                                // add points to the series depending on results
                                serPnl.getPoints().add(new SeriesPoint(min, value));
                                serFirst.getPoints().add(new SeriesPoint(min, values[0]));
                                serSecond.getPoints().add(new SeriesPoint(min, values[1]));
                                min += step;
                            }
                        } else {
                            while (min <= max) {
                                // Per-step sums for the two passes, starting as NaN with the same
                                // sentinel rule as in evaluateAtPrice.
                                double[] arr = new double[2];
                                for (int i = 0; i < 2; i++) {
                                    arr[i] = Double.NaN;
                                }
                                for (PaperPosition pos2 : positions) {
                                    double[] greeks = new double[2];
                                    for (int i = 0; i < 2; i++) {
                                        greeks[i] = Double.NaN;
                                    }
                                    for (int i = 0; i < 2; i++) {
                                        // Time offset and volatility are set up exactly as in
                                        // evaluateAtPrice. Here, however, the position's
                                        // volatility is passed on in pass 0 as well.
                                        ValueHolder srok = new ValueHolder<>(0.0);
                                        Instrument symbol2 = pos2.getSymbol();
                                        long daysToExpiration = symbol2 != null ? symbol2.getDaysToExpiry() : 0;
                                        ValueHolder sigma = new ValueHolder<>(pos2.getVolatility());
                                        if (i > 0) {
                                            applyMarketChanges(srok, sigma, chartTypeModel, optionsInfo, (int) daysToExpiration);
                                        }
                                        // Quantity in units. For lot-traded instruments it is
                                        // multiplied by the lot size, and a missing lot size
                                        // counts as 1; for example, 3 lots of 100 give 300.
                                        BigDecimal But1 = pos2.getQuantity();
                                        Instrument symbol3 = pos2.getSymbol();
                                        // the quantity is multiplied by the lot size only for instruments traded in lots
                                        if (symbol3 != null ? symbol3.isTradedInLots() : false) {
                                            Instrument symbol4 = pos2.getSymbol();
                                            BigDecimal lotSize = symbol4 != null ? symbol4.getLotSizeBD() : null;
                                            if (lotSize == null) {
                                                lotSize = BigDecimal.ONE;
                                            }
                                            But1 = But1.multiply(lotSize);
                                        }
                                        Instrument symbol5 = pos2.getSymbol();
                                        if (symbol5 != null ? symbol5.isOption() : false) {
                                            InstrumentType type;
                                            Instrument symbol6 = pos2.getSymbol();
                                            if (symbol6 != null) {
                                                type = symbol6.getType();
                                            } else {
                                                type = null;
                                            }
                                            // CPType is true only for a vanilla call; every other
                                            // option type is handed to the call/put-aware Greek
                                            // functions as false.
                                            boolean CPType = type == InstrumentType.OPTION_CALL_VANILLA;
                                            OptionGreeks optionGreeks = OptionGreeks.INSTANCE;
                                            // The time offset is truncated to whole days, so 2.7
                                            // becomes 2.
                                            int srokDays = (int) ((Number) srok.getValue()).doubleValue();
                                            Instrument symbol7 = pos2.getSymbol();
                                            double strike = symbol7 != null ? symbol7.getStrikePrice() : 0.0;
                                            Instrument symbol8 = pos2.getSymbol();
                                            int days = symbol8 != null ? (int) symbol8.getDaysToExpiry() : 0;
                                            double volatility = ((Number) sigma.getValue()).doubleValue();
                                            // The Greek for the chart type is evaluated at the
                                            // step price min and scaled by the absolute unit
                                            // count. P_L never reaches this switch, and a type
                                            // with no case leaves greeks[i] as NaN.
                                            switch (chartTypeModel) {
                                                case DELTA:
                                                    greeks[i] = optionGreeks.delta(volatility, days, srokDays, min, strike, pos2.getInterestRate(), CPType) * Math.abs(But1.doubleValue());
                                                    break;
                                                case GAMMA:
                                                    greeks[i] = optionGreeks.gamma(volatility, days, srokDays, min, strike, pos2.getInterestRate()) * Math.abs(But1.doubleValue());
                                                    break;
                                                case VEGA:
                                                    greeks[i] = optionGreeks.vega(volatility, days, srokDays, min, strike, pos2.getInterestRate()) * Math.abs(But1.doubleValue());
                                                    break;
                                                case THETA:
                                                    greeks[i] = optionGreeks.theta(volatility, days, srokDays, min, strike, pos2.getInterestRate(), CPType) * Math.abs(But1.doubleValue());
                                                    break;
                                                case RHO:
                                                    greeks[i] = optionGreeks.rho(volatility, days, srokDays, min, strike, pos2.getInterestRate(), CPType) * Math.abs(But1.doubleValue());
                                                    break;
                                                default:
                                                    break;
                                            }
                                            // Side 1 (short) flips the sign, so a short position's
                                            // exposure offsets a long one in the sum.
                                            if (pos2.getSide() == 1) {
                                                greeks[i] = -greeks[i];
                                            }
                                        } else {
                                            // A non-option moves one-for-one with its price: delta
                                            // is 1 per unit, signed by side, so 300 units short
                                            // give -300. For every other Greek it stays NaN and is
                                            // left out of the sum.
                                            if (chartTypeModel == GreekField.DELTA) {
                                                greeks[i] = (1) * Math.abs(But1.doubleValue()) * (pos2.getSide() == 1 ? -1.0 : 1.0);
                                            }
                                        }
                                        // save calculated data in array
                                        if (!Double.isNaN(greeks[i])) {
                                            // The first number replaces the NaN sentinel with 0
                                            // before it is added.
                                            if (Double.isNaN(arr[i])) {
                                                arr[i] = 0.0;
                                            }
                                            arr[i] += greeks[i];
                                        }
                                    }
                                }
                                // add points to the series depending on results
                                serFirst.getPoints().add(new SeriesPoint(min, arr[0]));
                                serSecond.getPoints().add(new SeriesPoint(min, arr[1]));
                                min += step;
                            }
                        }
                        // Order is current state, P/L, changed state. In a Greek chart serPnl is
                        // returned with no points.
                        return CollectionsKt.listOf(new Series[]{serFirst, serPnl, serSecond});
                    }
                }
            }
        }
        // Reached when the first position has no instrument or no account.
        return null;
    }


    /**
     * 1. Calculates the profit or loss of the position at expiration<br>
     * 2. Calculates the theoretical value of the position
     * and assigns both to the pnl and nl arguments
     *
     * @param pnl             profit or loss
     * @param nl              value of calculated variable
     * @param position        calculates value for this position
     * @param price          this price param calculates profit or loss for the currently set {@link GreekField} type
     * @param srok           days passed to the option calculation
     * @param volatility     volatility to use, or null for the volatility of the position
     */
    public final void accumulatePositionValue(ValueHolder<Double> pnl, ValueHolder<Double> nl, PaperPosition position, double price, double srok, Double volatility) {
        // The open price serves as the entry cost per unit, subtracted for longs and added back
        // for shorts in the option branches, and used as the reference price for other
        // instruments.
        double val_strike = position.getOpenPrice();
        double but = 0.0;
        // A null volatility means "use the position's own", which is how pass 0 of evaluateAtPrice
        // is valued.
        double sig = volatility != null ? volatility.doubleValue() : position.getVolatility();
        // Get days to option expiration date
        Instrument symbol2 = position.getSymbol();
        // Null when the instrument is missing; optionPrice then receives 0 days.
        Long daysToExpiration = symbol2 != null ? symbol2.getDaysToExpiry() : null;
        BigDecimal contractSize = position.getSymbol() != null ? position.getSymbol().getContractSize() : null;
        // Units equal quantity times contract size. A missing contract size makes but 0, which
        // zeroes every amount below.
        but = position.getQuantity().doubleValue() * (contractSize != null ? contractSize.doubleValue() : 0.0);
        // options and other instruments are calculated differently
        boolean inst = position.getSymbol() != null ? position.getSymbol().isOption() : false;
        if (inst) {// option calculator
            InstrumentType type = null;
            Instrument symbol3 = position.getSymbol();
            if (symbol3 != null) {
                type = symbol3.getType();
            }
            // The call and put checks are separate ifs, not an if/else. An option type that is
            // neither call nor put sets nothing, and the holders keep the values the caller put
            // in.
            boolean isCall = type == InstrumentType.OPTION_CALL_VANILLA;
            if (isCall) {// call option
                if (position.getSide() == 0) {// long
                    // Long call at expiration is intrinsic value minus cost. For example, strike
                    // 100, price 110, but 200 and open price 3 give 10·200 − 200·3 = 1400; at
                    // price 95 the result is −600.
                    pnl.setValue((price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0) > 0 ? ((price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0)) * Math.abs(but)) : 0) - (Math.abs(but) * val_strike));
                    OptionGreeks greeks = OptionGreeks.INSTANCE;
                    // Theoretical value from optionPrice, using the time offset srok and
                    // volatility sig at this price, minus the same entry cost.
                    nl.setValue(greeks.optionPrice(true, srok, price, position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0, daysToExpiration != null ? (int) daysToExpiration.longValue() : 0, sig, position.getInterestRate()) * Math.abs(but) - (Math.abs(but) * val_strike));
                } else if (position.getSide() == 1) {// short
                    // Short call is the mirror image: the premium received minus the intrinsic
                    // value owed. The same example gives −2000 + 600 = −1400, and at price 95 it
                    // gives +600.
                    if (price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0) > 0) {
                        pnl.setValue((price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0)) * Math.abs(but) * -1 + Math.abs(but) * val_strike);
                    }
                    if (price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0) <= 0) {
                        pnl.setValue(0 + Math.abs(but) * val_strike);
                    }
                    OptionGreeks greeks = OptionGreeks.INSTANCE;
                    nl.setValue(-1 * greeks.optionPrice(true, srok, price, position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0, daysToExpiration != null ? (int) daysToExpiration.longValue() : 0, sig, position.getInterestRate()) * Math.abs(but) + Math.abs(but) * val_strike);
                } else {
                    // A side other than 0 or 1 contributes nothing.
                    pnl.setValue(0.0);
                    nl.setValue(0.0);
                }
            }
            boolean isPut = type == InstrumentType.OPTION_PUT_VANILLA;
            if (isPut) { // put option
                if (position.getSide() == 0) {// long
                    // Long put pays off below the strike. For example, strike 100, price 90, but
                    // 200 and open price 4 give 10·200 − 800 = 1200; at or above the strike the
                    // result is −800.
                    if (price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0) < 0)
                        pnl.setValue(-1 * (price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0)) * Math.abs(but) - Math.abs(but) * val_strike);
                    if (price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0) >= 0) {
                        pnl.setValue(0 - Math.abs(but) * val_strike);
                    }
                    OptionGreeks greeks = OptionGreeks.INSTANCE;
                    nl.setValue(greeks.optionPrice(false, srok, price, position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0, daysToExpiration != null ? (int) daysToExpiration.longValue() : 0, sig, position.getInterestRate()) * Math.abs(but) - Math.abs(but) * val_strike);
                } else if (position.getSide() == 1) {// short
                    // Short put is the mirror image: (price − strike)·units plus premium. The same
                    // example gives −2000 + 800 = −1200.
                    if (price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0) < 0)
                        pnl.setValue(((price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0)) * Math.abs(but)) + Math.abs(but) * val_strike);
                    if (price - (position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0) >= 0) {
                        pnl.setValue(0 + Math.abs(but) * val_strike);
                    }
                    OptionGreeks greeks = OptionGreeks.INSTANCE;
                    nl.setValue(-1 * greeks.optionPrice(false, srok, price, position.getSymbol() != null ? position.getSymbol().getStrikePrice() : 0.0, daysToExpiration != null ? (int) daysToExpiration.longValue() : 0, sig, position.getInterestRate()) * Math.abs(but) + Math.abs(but) * val_strike);
                } else {
                    pnl.setValue(0.0);
                    nl.setValue(0.0);
                }
            }
        } else {  // other instruments
            // Non-options are linear: (price − open price)·units·pnlMultiplier. For example, price
            // 105, open 100, 10 units and multiplier 1 give 50; a short gives −50.
            if (position.getSide() == 0) {// long
                pnl.setValue(((price - val_strike) * Math.abs(but)) * (position.getSymbol() != null ? position.getSymbol().getPnlMultiplier() : 1.0));
            } else if (position.getSide() == 1) {// short
                pnl.setValue((-1 * (price - val_strike) * Math.abs(but)) * (position.getSymbol() != null ? position.getSymbol().getPnlMultiplier() : 1.0));
            } else {
                pnl.setValue(0.0);
            }
            // With no time value, the theoretical value equals the expiration P/L.
            nl.setValue(pnl.getValue());
        }
        // Both results are divided by the position's value divider as the final step, after
        // whichever branch ran.
        nl.setValue(nl.getValue() / position.getValueDivider());
        pnl.setValue(pnl.getValue() / position.getValueDivider());
    }

    /**
     * Changes values from {@link OptionsInfo} items to {@link ValueHolder}
     */
    public final void applyMarketChanges(ValueHolder<Double> srok, ValueHolder<Double> IV, GreekField chartTypeModel, OptionsInfo optionsInfoFields, int daysToExpiration) {
        // A NaN volatility is treated as 0 so that the shift below yields a number.
        if (Double.isNaN(IV.getValue())) IV.setValue(0.0);
        // The time offset comes from the fixed value when volatility is being varied, and from the
        // change value otherwise.
        srok.setValue(optionsInfoFields.getChangeType() == ChangeType.VOLATILITY_CHANGE ? optionsInfoFields.getFixedValue() : optionsInfoFields.getChangeValue());
        // The volatility shift, in percentage points, comes from the fixed value when time is
        // being varied, and from the change value otherwise. So with either change type, one input
        // is fixed and the other is the one varied.
        double toChange = optionsInfoFields.getChangeType() == ChangeType.TIME_CHANGE ? optionsInfoFields.getFixedValue() : optionsInfoFields.getChangeValue();
        if (chartTypeModel == GreekField.P_L) {
            // For P/L, time cannot run past expiry: an offset of 40 with 30 days left becomes 30.
            if (srok.getValue() > daysToExpiration)
                srok.setValue((double) daysToExpiration);
            // The shift is floored at zero volatility. For example, 0.25 with +10 gives 0.35,
            // while 0.25 with −30 gives −0.05, which becomes 0.0.
            IV.setValue(IV.getValue() + (toChange / 100) > 0 ? IV.getValue() + (toChange / 100) : 0.0);
        } else {
            // For Greeks, an offset at or beyond expiry resets to 0 instead of being capped.
            if (srok.getValue() >= daysToExpiration)
                srok.setValue(0.0);
            // A shift that would not leave volatility positive is ignored entirely: 0.25 with −30
            // stays 0.25.
            if (IV.getValue() + (toChange / 100) > 0) {
                IV.setValue(IV.getValue() + (toChange / 100));
            }
        }
    }


    // reports the lower and upper bounds of the series values
    public final void reportExtremes(Series series, kotlin.jvm.functions.Function2<? super Double, ? super Double, Unit> values) {
        Iterator<SeriesPoint> iter1 = null;
        // max of the point values
        Double max = (series != null ? series.getPoints() : null) != null && (iter1 = ((Iterable<SeriesPoint>) series.getPoints()).iterator()).hasNext() ? iter1.next().getY() : null;
        if (max != null) {
            double value = max;
            while (iter1.hasNext()) {
                value = Math.max(value, iter1.next().getY());
            }
            max = value;
        }
        // min of the point values
        Iterator<SeriesPoint> iter2 = null;
        // Smallest y value under the same null rule and the same NaN behaviour.
        Double min = (series != null ? series.getPoints() : null) != null && (iter2 = ((Iterable<SeriesPoint>) series.getPoints()).iterator()).hasNext() ? iter2.next().getY() : null;
        if (min != null) {
            double value = min;
            while (iter2.hasNext()) {
                value = Math.min(value, iter2.next().getY());
            }
            min = value;
        }
        //Expand min, max by base
        if ((series != null && series.getPoints() != null ? !series.getPoints().isEmpty() : false) && series.getPoints().size() >= 2) {
            if (min != null) {
                Double val_strike = series.getBaseValue();
                // The series base value (the P/L at price 0 for serPnl) is folded into the lower
                // bound. IEEE754rUtils.min returns the non-NaN argument when only one of its
                // arguments is NaN.
                min = org.apache.commons.lang3.math.IEEE754rUtils.min((val_strike != null ? val_strike.doubleValue() : min), min);
            }
            // A curve still falling at its last step is reported as unbounded below. A NaN in
            // either compared point makes the comparison false, so it gives no infinity.
            if (series.getPoints().get(series.getPoints().size() - 2).getY() > series.getPoints().get(series.getPoints().size() - 1).getY()) //if decreasing at the end
            {
                min = java.lang.Double.NEGATIVE_INFINITY;
            }
            if (max != null) {
                Double val_strike = series.getBaseValue();
                // The base value is folded into the upper bound in the same way.
                max = org.apache.commons.lang3.math.IEEE754rUtils.max((val_strike != null ? val_strike.doubleValue() : max), max);
            }
            if (series.getPoints().get(series.getPoints().size() - 2).getY() < series.getPoints().get(series.getPoints().size() - 1).getY()) //if increasing at the end
            {
                // A curve still rising at its last step is reported as unbounded above.
                max = java.lang.Double.POSITIVE_INFINITY;
            }
        }
        // The callback receives (min, max). Both are null when the series has no points, and with
        // exactly one point they are that point's y, without the base value or infinities.
        values.invoke(min, max);
    }
}
