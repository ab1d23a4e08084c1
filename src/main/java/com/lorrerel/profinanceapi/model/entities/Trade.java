/*
 * Holds the figures of one fill as mutable fields that setters fill in after construction; only
 * the symbol id is fixed by the constructor. Quantity, price and volume are BigDecimal values,
 * while exposure, fee, profit, net profit, cross price and rebates are doubles stored as given,
 * and nothing here computes one from another. getKey and getId both expose the trade id, the first
 * boxed for map lookups.
 */
package com.lorrerel.profinanceapi.model.entities;

import com.lorrerel.profinanceapi.domain.model.Quote;
import com.lorrerel.profinanceapi.domain.symbol.SymbolId;
import com.lorrerel.profinanceapi.enums.ProductType;
import com.lorrerel.profinanceapi.model.trading.Instrument;

import java.math.BigDecimal;
import java.util.Date;

/**
 * An execution (fill) of one of the user's orders.
 */
public final class Trade {
    /**
     * Final and set only by the constructor; the instrument is attached later with setInstrument
     * and may be null until then.
     */
    private final SymbolId symbolId;
    private Instrument instrument;
    private int accountId;
    /**
     * Stays 0 until setTradeId is called; getKey and getId then report it.
     */
    private long tradeId;
    private long orderId;
    private String externalId;
    private String externalOrderId;
    private Date time;
    /** 0 buy, 1 sell. */
    private int side;
    /** An order type id (core.orders.OrderTypes). */
    private int orderType;
    private ProductType productType = ProductType.GENERAL;
    /**
     * Leverage starts at 1 and the product type at GENERAL until a setter changes them.
     */
    private short leverage = 1;
    /**
     * The quantity, price and volume start at zero, not null.
     */
    private BigDecimal quantity = BigDecimal.ZERO;
    private BigDecimal price = BigDecimal.ZERO;
    private BigDecimal tradeVolume = BigDecimal.ZERO;
    private double exposure;
    private double fee;
    private double profit;
    /** The profit with the fee counted in. */
    private double netProfit;
    private double crossPrice;
    private double rebates;
    private String executionVenue;
    /**
     * Final Quote objects created for each trade; the getters hand out these same instances, so
     * callers fill them in place and do not replace them.
     */
    private final Quote bought = new Quote();
    private final Quote sold = new Quote();

    public Trade(SymbolId symbolId) {
        this.symbolId = symbolId;
    }

    /** Names the trade among the session's trades: its trade id, as market info looks it up. */
    public final Long getKey() {
        // Autoboxes tradeId into a Long on each call; with a tradeId of 42 it returns Long 42, the
        // same value getId returns.
        return this.tradeId;
    }

    public final SymbolId getSymbolId() {
        return this.symbolId;
    }

    public final Instrument getInstrument() {
        return this.instrument;
    }

    public final void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public final long getTradeId() {
        return this.tradeId;
    }

    public final void setTradeId(long tradeId) {
        this.tradeId = tradeId;
    }

    public final void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public final void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public final void setExternalOrderId(String externalOrderId) {
        this.externalOrderId = externalOrderId;
    }

    public final Date getTime() {
        return this.time;
    }

    public final void setTime(Date time) {
        this.time = time;
    }

    public final int getSide() {
        return this.side;
    }

    public final void setSide(int side) {
        this.side = side;
    }

    public final void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public final void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public final short getLeverage() {
        return this.leverage;
    }

    public final void setLeverage(short leverage) {
        this.leverage = leverage;
    }

    public final void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public final BigDecimal getPrice() {
        return this.price;
    }

    public final void setPrice(BigDecimal price) {
        this.price = price;
    }

    public final void setTradeVolume(BigDecimal tradeVolume) {
        this.tradeVolume = tradeVolume;
    }

    public final void setExposure(double exposure) {
        this.exposure = exposure;
    }

    public final double getFee() {
        return this.fee;
    }

    public final void setFee(double fee) {
        this.fee = fee;
    }

    public final double getProfit() {
        return this.profit;
    }

    public final void setProfit(double profit) {
        this.profit = profit;
    }

    public final double getNetProfit() {
        return this.netProfit;
    }

    public final void setNetProfit(double netProfit) {
        this.netProfit = netProfit;
    }

    public final void setCrossPrice(double crossPrice) {
        this.crossPrice = crossPrice;
    }

    public final void setRebates(double rebates) {
        this.rebates = rebates;
    }

    public final void setExecutionVenue(String executionVenue) {
        this.executionVenue = executionVenue;
    }

    public final Quote getBought() {
        return this.bought;
    }

    public final Quote getSold() {
        return this.sold;
    }

    public final BigDecimal getQuantity() {
        return this.quantity;
    }

    /** The trade's id, by which the session cache keeps it. */
    public final long getId() {
        return this.tradeId;
    }
}
