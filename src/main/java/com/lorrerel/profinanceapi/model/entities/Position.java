/*
 * Holds one open position as plain mutable fields set from outside, and works out its profit from
 * them on every call, so the result always reflects the latest setter calls.
 */
package com.lorrerel.profinanceapi.model.entities;

import com.lorrerel.profinanceapi.model.trading.Instrument;

import java.math.BigDecimal;

/**
 * An open position of one of the user's accounts: the signed-in server's id, its instrument, its
 * side (0 long, 1 short), quantity and average open price, and the instrument's current price.
 */
public class Position {
    private long id;
    private int accountId;
    private String symbol;
    private Instrument instrument;
    private int side;
    /**
     * The quantity and both prices start at zero, so a position with nothing set yet shows a
     * profit of zero; a null passed to any of their setters makes getNetProfit throw a
     * NullPointerException.
     */
    private BigDecimal quantity = BigDecimal.ZERO;
    private BigDecimal openPrice = BigDecimal.ZERO;
    private BigDecimal currentPrice = BigDecimal.ZERO;

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final int getAccountId() {
        return this.accountId;
    }

    public final void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public final Instrument getInstrument() {
        return this.instrument;
    }

    public final void setInstrument(Instrument instrument) {
        this.instrument = instrument;
    }

    public final int getSide() {
        return this.side;
    }

    public final void setSide(int side) {
        this.side = side;
    }

    public final BigDecimal getQuantity() {
        return this.quantity;
    }

    public final void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public final BigDecimal getOpenPrice() {
        return this.openPrice;
    }

    public final void setOpenPrice(BigDecimal openPrice) {
        this.openPrice = openPrice;
    }

    public final BigDecimal getCurrentPrice() {
        return this.currentPrice;
    }

    public final void setCurrentPrice(BigDecimal currentPrice) {
        this.currentPrice = currentPrice;
    }

    /** (current - open) x quantity, turned round for a short position. */
    public final BigDecimal getNetProfit() {
        // For example, an open price of 100, a current price of 105 and a quantity of 2 give (105
        // - 100) x 2 = 10.
        BigDecimal profit = this.currentPrice.subtract(this.openPrice).multiply(this.quantity);
        // Side 1 negates the result, so the same figures on a short position give -10; any other
        // side, 0 included, keeps the sign.
        return this.side == 1 ? profit.negate() : profit;
    }
}
