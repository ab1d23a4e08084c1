/*
 * Holds what the client knows about one tradable symbol on one route. The route, hidden flag, key
 * and InstrumentInfo are fixed when it is built; the market values, order rules and option data
 * are filled in later by setters. The order entry reads it through record-style accessors and
 * through derived helpers: leverage tables from the margin rate, the validities per order type,
 * default sizes and prices, and quantity and amount steps. Price arithmetic works in ticks, which
 * come from the info's precision. The lotSize field is shared: setLotSize and setOption both write
 * it, and quotes, the contract size and the steps all read it.
 */
package com.lorrerel.profinanceapi.model.trading;

import com.lorrerel.profinanceapi.core.fees.Commission;
import com.lorrerel.profinanceapi.domain.model.InstrumentInfo;
import com.lorrerel.profinanceapi.domain.symbol.SymbolId;

import com.lorrerel.profinanceapi.enums.InstrumentType;
import com.lorrerel.profinanceapi.enums.PriceField;
import com.lorrerel.profinanceapi.enums.ProductType;
import com.lorrerel.profinanceapi.models.enums.AmountType;

import java.math.BigDecimal;
import java.util.Locale;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A tradable symbol on one route, as the server describes it.
 */
public final class Instrument {
    /**
     * The only identity field that can change. The key-only constructor leaves it null until
     * setName is called, and name(), symbolCode() and getDisplayName() all return it.
     */
    private String name;
    private final Route route;
    private final boolean hidden;
    /** Null for an instrument the server named by symbol and route only (code 14). */
    private final SymbolId symbolId;
    private final InstrumentInfo info;
    /**
     * There is one instance per instrument, handed out by getPriceSettings, so callers change its
     * tick size in place. It is separate from tick(), which comes from the info's precision.
     */
    private final PriceSettings priceSettings = new PriceSettings();
    /**
     * Written by setLotSize and by setOption (as the contract size), so whichever call runs last
     * wins. It is read by quote, isTradedInLots, getContractSize and the step helpers.
     */
    private BigDecimal lotSize = BigDecimal.ONE;
    private BigDecimal quantityStep = BigDecimal.ONE;
    private Commission commission;
    // The market data the server sends for orders (code 2103): the last price, the share of an
    // order's value it needs as margin, the least quantity and the account currency of its prices.
    private BigDecimal lastPrice;
    /**
     * Starts at 1, which gives PriceTable a single leverage level until setMarket sets the
     * server's rate.
     */
    private BigDecimal marginRate = BigDecimal.ONE;
    private BigDecimal minQuantity = BigDecimal.ONE;
    private String currency = "";

    /**
     * Builds an instrument with no key (symbolId null) and a fresh InstrumentInfo.
     */
    public Instrument(String name, Route route, boolean hidden) {
        this(name, route, hidden, null, new InstrumentInfo());
    }

    /** An instrument as the server sends it: with its key (null: none) and what it tells about it. */
    public Instrument(String name, Route route, boolean hidden, SymbolId symbolId, InstrumentInfo info) {
        this.name = name;
        this.route = route;
        this.hidden = hidden;
        this.symbolId = symbolId;
        this.info = info;
    }

    /** An instrument known by its key, e.g. one built from a report's columns; setName names it. */
    public Instrument(Route route, InstrumentInfo info, SymbolId symbolId) {
        this.route = route;
        this.info = info;
        this.symbolId = symbolId;
        this.hidden = false;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Route getRoute() {
        return this.route;
    }

    /** Hidden instruments exist on the server but are not shown to the user. */
    public final boolean isHidden() {
        return this.hidden;
    }

    /** The exchange the instrument trades on: its route, whose time zone its bars keep. */
    public final Route getExchange() {
        return this.route;
    }

    public final SymbolId getSymbolId() {
        return this.symbolId;
    }

    public final InstrumentInfo getInfo() {
        return this.info;
    }

    public final PriceSettings getPriceSettings() {
        return this.priceSettings;
    }

    public final void setLotSize(BigDecimal lotSize) {
        this.lotSize = lotSize;
    }

    public final BigDecimal getQuantityStep() {
        return this.quantityStep;
    }

    public final void setQuantityStep(BigDecimal quantityStep) {
        this.quantityStep = quantityStep;
    }

    public final void setCommission(Commission commission) {
        this.commission = commission;
    }

    // The order entry's names (records style).

    public final String name() {
        return this.name;
    }

    public final String symbolCode() {
        return this.name;
    }

    public final SymbolId tradableId() {
        return this.symbolId;
    }

    public final String getDisplayName() {
        return this.name;
    }

    public final String getDescription() {
        // With a route, the route name follows in brackets, as "name (routeName)"; without one, it
        // is the bare name.
        return this.route == null ? this.name : this.name + " (" + this.route.getRouteName() + ")";
    }

    public final BigDecimal getLastPrice() {
        return this.lastPrice;
    }

    /** A new last price from the server's quotes. */
    public final void setLastPrice(BigDecimal lastPrice) {
        this.lastPrice = lastPrice;
    }

    /**
     * Overwrites all five values at once, including a quantity step set earlier by
     * setQuantityStep. A null lastPrice leaves the quote's prices null and defaultPrice at zero.
     */
    public final void setMarket(BigDecimal lastPrice, BigDecimal marginRate, BigDecimal minQuantity, BigDecimal quantityStep, String currency) {
        this.lastPrice = lastPrice;
        this.marginRate = marginRate;
        this.minQuantity = minQuantity;
        this.quantityStep = quantityStep;
        this.currency = currency;
    }

    public final BigDecimal getMarginRate() {
        return this.marginRate;
    }

    public final BigDecimal getMinQuantity() {
        return this.minQuantity;
    }

    public final String getCurrency() {
        return this.currency;
    }

    /** The prices to buy (ask) and sell (bid) at; the server quotes the last price both ways. */
    public final InstrumentQuote quote() {
        // Each call builds a new quote from the current last price and lot size, so a quote taken
        // earlier does not follow later price changes.
        return new InstrumentQuote(this.lastPrice, this.lotSize);
    }

    public final boolean isTradedInLots() {
        // compareTo ignores scale, so 1.00 does not count as trading in lots; only a size above
        // one, such as 100, does.
        return this.lotSize.compareTo(BigDecimal.ONE) > 0;
    }

    // An option of the option master's chain: call or put, its strike, the days left to its expiry
    // and its underlying; null type for any other instrument.
    private InstrumentType type;
    /**
     * Stays NaN until setOption sets it. isOption goes by type, not by this value.
     */
    private double strikePrice = Double.NaN;
    private long daysToExpiry;
    private Instrument underlying;

    /** Makes this an option on underlying; its lot size is its contract size. */
    public final void setOption(InstrumentType type, double strikePrice, long daysToExpiry, Instrument underlying, BigDecimal contractSize) {
        this.type = type;
        this.strikePrice = strikePrice;
        this.daysToExpiry = daysToExpiry;
        this.underlying = underlying;
        this.lotSize = contractSize;
    }

    public final InstrumentType getType() {
        return this.type;
    }

    public final boolean isOption() {
        return this.type != null;
    }

    /** NaN for an instrument that is no option. */
    public final double getStrikePrice() {
        return this.strikePrice;
    }

    public final long getDaysToExpiry() {
        return this.daysToExpiry;
    }

    public final Instrument getUnderlying() {
        return this.underlying;
    }

    /** The units one traded quantity stands for: the lot size (an option's contract size). */
    public final BigDecimal getContractSize() {
        return this.lotSize;
    }

    public final BigDecimal getLotSizeBD() {
        return this.lotSize;
    }

    /** Profit per unit of a price move: one to one (prices are quoted per unit). */
    public final double getPnlMultiplier() {
        return 1.0;
    }

    /** No dividend yield: the server sends none for an instrument. */
    public final double getDividendYield() {
        return 0.0;
    }

    /** The price the option risk values at: the last price. */
    public final PriceField getPriceSource() {
        return PriceField.LAST;
    }

    /** The least price move: one unit of the instrument's last decimal (its precision). */
    private BigDecimal tick() {
        // movePointLeft shifts by the precision: precision 2 gives 0.01 and precision 0 gives 1.
        return BigDecimal.ONE.movePointLeft(this.info.getPrecision());
    }

    public final BigDecimal ticksToPoints(BigDecimal ticks) {
        return ticks.multiply(tick());
    }

    public final BigDecimal priceToTicks(BigDecimal price) {
        // Rounds half up to whole ticks. At precision 2, 1.2345 is 123.45 ticks, so it becomes
        // 123; 1.235 is 123.5, so it becomes 124.
        return price.divide(tick(), 0, RoundingMode.HALF_UP);
    }

    public final BigDecimal convertTicksToPrice(BigDecimal ticks) {
        return ticksToPoints(ticks);
    }

    /** The leverage levels per product type; the margin rate allows 1 / rate at most. */
    public final Map<ProductType, PriceTable> priceTables(int side) {
        // Every side gets the same single GENERAL table, whose levels run from 1 to 1 / marginRate
        // as capped by PriceTable.
        return Collections.singletonMap(ProductType.GENERAL, new PriceTable(this.marginRate));
    }

    public final Map<ProductType, PriceTable> productSettings(int accountId) {
        // Every account gets the same tables that priceTables gives.
        return priceTables(0);
    }

    /** The default size: the least quantity, or its value at the last price for a cash size. */
    public final BigDecimal defaultSize(int side, AmountType type) {
        // A cash size with a known price is minQuantity × lastPrice, so 2 × 50 = 100. A cash size
        // before any price falls back to the bare minQuantity.
        return type == AmountType.CASH && this.lastPrice != null ? this.minQuantity.multiply(this.lastPrice) : this.minQuantity;
    }

    public final BigDecimal defaultPrice(int side, ProductType productType, int orderType, boolean rounded) {
        return this.lastPrice == null ? BigDecimal.ZERO : this.lastPrice;
    }

    /** Which validities (time in force codes) each order type takes: Day, GTC and GTD. */
    public final TradingRules tradingRules() {
        Map<Integer, Map<Integer, Boolean>> validities = new HashMap<>();
        // Covers order types 1 to 5. Type 1 takes only validity 1; types 2 to 5 take validities 1,
        // 2 and 4.
        for (int type = 1; type <= 5; type++) {
            Map<Integer, Boolean> allowed = new HashMap<>();
            allowed.put(1, true);
            allowed.put(2, type != 1);
            allowed.put(4, type != 1);
            validities.put(type, allowed);
        }
        return new TradingRules(validities);
    }

    /** The quantity step in units of the lot size. */
    public final int quantityStep(BigDecimal lotSize) {
        // intValue drops any fraction: a step of 0.5 with lot size 100 gives 50, but 2.5 with lot
        // size 1 gives 2.
        return this.quantityStep.multiply(lotSize).intValue();
    }

    /** The cash step of an order size given as an amount: the value of one quantity step. */
    public final int amountStep(BigDecimal lotSize) {
        // The value of one step at the last price, cut to an int: 12.5 × step 1 × lot 10 = 125. It
        // is 0 before any price arrives.
        return this.lastPrice == null ? 0 : this.lastPrice.multiply(this.quantityStep).multiply(lotSize).intValue();
    }

    public final MarginSettings marginSettings() {
        // The picker's step is the margin rate itself, so a rate of 0.05 gives a step of 0.05.
        return new MarginSettings(this.marginRate.doubleValue());
    }

    /** A price with the instrument's decimals (its precision). */
    public static String format(Instrument instrument, double price) {
        // Locale.US keeps the decimal separator a dot whatever the default locale is. At precision
        // 2, 1.5 becomes "1.50".
        return String.format(Locale.US, "%." + instrument.getInfo().getPrecision() + "f", price);
    }

    /** A quantity as a plain number, without trailing zeros. */
    public static String formatQuantity(Instrument instrument, BigDecimal quantity) {
        // stripTrailingZeros turns 1.500 into 1.5; toPlainString then keeps 100 as "100" rather
        // than "1E+2".
        return quantity.stripTrailingZeros().toPlainString();
    }
}
