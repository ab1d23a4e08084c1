/*
 * Maps the rate type ids the server sends to the cases the client handles apart; compare a rate's
 * type with getId().
 */
package com.lorrerel.profinanceapi.interval;

/**
 * Commission rate types that the client treats specially, by the id the server sends as a rate's
 * type.
 */
public enum ModuleType {
   /** A rate per lot whose groups carry a fixed part up to a bound. */
   ORDER_PER_LOT_WITH_FIXED_PART(7);

   private final int id;

   private ModuleType(int id) {
      this.id = id;
   }

   public final int getId() {
      return this.id;
   }
}
