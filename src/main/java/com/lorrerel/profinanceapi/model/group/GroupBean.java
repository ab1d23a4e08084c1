/*
 * Holds the figures of one commission group in final fields that the constructor sets once;
 * callers read them only through the getters.
 */
package com.lorrerel.profinanceapi.model.group;

/**
 * A commission group as IntervalCalculator sums it: a side type, a position range, a value and the
 * optional fixed part and limit.
 */
public class GroupBean {
   private final byte type;
   private final double from;
   private final double to;
   private final double value;
   /**
    * Boxed so that null can mark a group with no fixed part or no limit; getFixedPart and getLimit
    * then return null, and unboxing that result without a check throws.
    */
   private final Double fixedPart;
   private final Double limit;

   public GroupBean(byte type, double from, double to, double value, Double fixedPart, Double limit) {
      this.type = type;
      this.from = from;
      this.to = to;
      this.value = value;
      this.fixedPart = fixedPart;
      this.limit = limit;
   }

   public final byte getType() {
      return this.type;
   }

   public final double getFrom() {
      return this.from;
   }

   public final double getTo() {
      return this.to;
   }

   public final double getValue() {
      return this.value;
   }

   public final Double getFixedPart() {
      return this.fixedPart;
   }

   public final Double getLimit() {
      return this.limit;
   }
}
