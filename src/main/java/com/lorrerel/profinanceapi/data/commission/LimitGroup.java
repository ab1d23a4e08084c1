package com.lorrerel.profinanceapi.data.commission;

/**
 * One group of a commission rate: the value charged for positions from `from` to `to` (-1.0 for no
 * upper end) on one side, with an optional fixed part and limit.
 */
public final class LimitGroup {
   private final byte type;
   private final double from;
   private final double to;
   private final double value;
   private final Double fixedPart;
   private final Double limit;

   public LimitGroup(byte type, double from, double to, double value, Double fixedPart, Double limit) {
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
