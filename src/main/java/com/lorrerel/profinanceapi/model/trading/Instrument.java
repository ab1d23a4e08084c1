package com.lorrerel.profinanceapi.model.trading;

import com.lorrerel.profinanceapi.core.fees.Commission;
import com.lorrerel.profinanceapi.domain.model.InstrumentInfo;
import com.lorrerel.profinanceapi.domain.symbol.SymbolId;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * A tradable symbol on one route, as the server describes it.
 */
public final class Instrument {
    private String name;
    private final Route route;
    private final boolean hidden;
    /** Null for an instrument the server named by symbol and route only (code 14). */
    private final SymbolId symbolId;
    private final InstrumentInfo info;
    private final PriceSettings priceSettings = new PriceSettings();
    private BigDecimal lotSize = BigDecimal.ONE;
    private BigDecimal quantityStep = BigDecimal.ONE;
    private Commission commission;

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

    /** A price with the instrument's decimals (its precision). */
    public static String format(Instrument instrument, double price) {
        return String.format(Locale.US, "%." + instrument.getInfo().getPrecision() + "f", price);
    }

    /** A quantity as a plain number, without trailing zeros. */
    public static String formatQuantity(Instrument instrument, BigDecimal quantity) {
        return quantity.stripTrailingZeros().toPlainString();
    }
}
