/*
 * Identifies quote columns by id and reads a numeric price from an InstrumentQuote for the fields
 * that are prices. fromId turns ids 0 to 4 into fields and falls back to NONE; getQuoteFields
 * lists every field except NONE.
 */
package com.lorrerel.profinanceapi.enums;

import com.lorrerel.profinanceapi.model.trading.InstrumentQuote;

public enum PriceField {
    NONE(-1),
    ASK(0),
    BID(1),
    LAST(2),
    CHANGE(3),
    VOLUME(4);

    public static final Companion Companion = new Companion();
    private final int id;

    private PriceField(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    /**
     * This field's price in a quote (the server quotes its last price as bid and ask); NaN for a
     * field that is no price, or a quote without one.
     */
    public final double getPrice(InstrumentQuote quote) {
        // ASK and LAST both read the ask side, passing null to the quote accessors; CHANGE, VOLUME
        // and NONE get no string at all.
        String price = this == BID ? quote.bid(null) : this == ASK || this == LAST ? quote.ask(null) : null;
        // Only a null string becomes NaN; a non-numeric string makes Double.parseDouble throw
        // NumberFormatException.
        return price == null ? Double.NaN : Double.parseDouble(price);
    }

    public static final class Companion {
        private Companion() {
        }

        public final PriceField fromId(Integer num) {
            // Each nested test peels off one id in turn; null fails every test and ends at NONE,
            // as does any id outside 0 to 4, such as -1.
            if (num == null || num.intValue() != 0) {
                if (num == null || num.intValue() != 1) {
                    if (num == null || num.intValue() != 2) {
                        if (num == null || num.intValue() != 3) {
                            return (num == null || num.intValue() != 4) ? NONE : VOLUME;
                        }
                        return CHANGE;
                    }
                    return LAST;
                }
                return BID;
            }
            return ASK;
        }

        public final PriceField[] getQuoteFields() {
            return new PriceField[]{PriceField.ASK, BID, LAST, CHANGE, VOLUME};
        }
    }
}
