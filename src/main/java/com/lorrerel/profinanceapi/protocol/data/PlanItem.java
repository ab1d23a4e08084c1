/*
 * Immutable holder set once in the constructor. The price and quantity thresholds are boxed so
 * they can be null, as on the typical item. The spread is a primitive double and so is always
 * present.
 */
package com.lorrerel.profinanceapi.protocol.data;

/**
 * One item of a spread plan group: the spread that applies from a price or a quantity value. The
 * group's typical item has neither.
 */
public final class PlanItem {
   private final Integer priceValue;
   private final Integer quantityValue;
   private final double spread;

   public PlanItem(Integer priceValue, Integer quantityValue, double spread) {
      this.priceValue = priceValue;
      this.quantityValue = quantityValue;
      this.spread = spread;
   }

   public final Integer getPriceValue() {
      return this.priceValue;
   }

   public final Integer getQuantityValue() {
      return this.quantityValue;
   }

   public final double getSpread() {
      return this.spread;
   }
}
