/*
 * Immutable pair of doubles, set once in the constructor and only read back through the getters.
 */
package com.lorrerel.profinanceapi.protocol.data;

/**
 * The rate a cross-rate plan applies to one retail list (or to all, under -1): the conversion rate
 * and the markup added to it.
 */
public final class CrossRate {
   private final double rate;
   private final double markup;

   public CrossRate(double rate, double markup) {
      this.rate = rate;
      this.markup = markup;
   }

   public final double getRate() {
      return this.rate;
   }

   public final double getMarkup() {
      return this.markup;
   }
}
