/*
 * A per-instrument holder of the tick size, mutated in place through Instrument.getPriceSettings
 * and starting at 1.
 */
package com.lorrerel.profinanceapi.model.trading;

/**
 * How an instrument's prices move: the smallest price step (1 until the server or a report says
 * otherwise).
 */
public final class PriceSettings {
    private double tickSize = 1.0D;

    public final double getTickSize() {
        return this.tickSize;
    }

    public final void setTickSize(double tickSize) {
        this.tickSize = tickSize;
    }
}
