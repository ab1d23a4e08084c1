/*
 * Holds one position band and running totals of group values per order side, filled by
 * IntervalCalculator.applyGroup. Every total starts at 0.0 and only grows by addition. The fixed
 * part stays null until a non-null amount arrives, so callers can tell a band with no fixed part
 * applied from one whose sum is zero.
 */
package com.lorrerel.profinanceapi.interval;

public final class PositionInterval {
   private final double from;
   private double allAmount;
   private double openAmount;
   private double closeAmount;
   private double buyAmount;
   private double sellAmount;
   private double shortAmount;
   private Double fixedPart;
   /**
    * A value of -1.0 marks an open-ended band, as IntervalCalculator.buildIntervals produces for
    * the last band.
    */
   private final double to;

   public PositionInterval(double from, double to) {
      this.from = from;
      this.to = to;
   }

   public final double getFrom() {
      return this.from;
   }

   public final double getTo() {
      return this.to;
   }

   public final double getAllAmount() {
      return this.allAmount;
   }

   public final void addAll(double amount) {
      this.allAmount += amount;
   }

   public final double getOpenAmount() {
      return this.openAmount;
   }

   public final void addOpen(double amount) {
      this.openAmount += amount;
   }

   public final double getCloseAmount() {
      return this.closeAmount;
   }

   public final void addClose(double amount) {
      this.closeAmount += amount;
   }

   public final double getBuyAmount() {
      return this.buyAmount;
   }

   public final void addBuy(double amount) {
      this.buyAmount += amount;
   }

   public final double getSellAmount() {
      return this.sellAmount;
   }

   public final void addSell(double amount) {
      this.sellAmount += amount;
   }

   public final double getShortAmount() {
      return this.shortAmount;
   }

   public final void addShort(double amount) {
      this.shortAmount += amount;
   }

   public final Double getFixedPart() {
      return this.fixedPart;
   }

   /**
    * A null amount leaves the field untouched; otherwise a missing current value counts as 0.0.
    * Example: 5.0 then 0.0 gives 5.0, while a single 0.0 turns null into 0.0.
    */
   public final void addFixedPart(Double amount) {
      if (amount != null) {
         double newFixedPart = amount.doubleValue();
         Double currentFixedPart = this.getFixedPart();
         if (currentFixedPart == null) {
            currentFixedPart = 0.0;
         }

         this.fixedPart = currentFixedPart.doubleValue() + newFixedPart;
      }
   }
}
