/*
 * Immutable holder whose fields are set once in the constructor. Every field is a boxed type and
 * so may be null. The getters return the values as stored, with no defaults, so each caller must
 * handle null itself.
 */
package com.lorrerel.profinanceapi.protocol.data;

/**
 * One item of a limits plan: the order quantity bounds for a commission module or a retail list;
 * an item with neither id is the plan's default.
 */
public final class LimitItem {
   private final Integer comModuleId;
   private final Integer retailListId;
   private final Double minQuantity;
   private final Double maxQuantity;

   public LimitItem(Integer comModuleId, Integer retailListId, Double minQuantity, Double maxQuantity) {
      this.comModuleId = comModuleId;
      this.retailListId = retailListId;
      this.minQuantity = minQuantity;
      this.maxQuantity = maxQuantity;
   }

   public final Integer getComModuleId() {
      return this.comModuleId;
   }

   public final Integer getRetailListId() {
      return this.retailListId;
   }

   public final Double getMinQuantity() {
      return this.minQuantity;
   }

   public final Double getMaxQuantity() {
      return this.maxQuantity;
   }
}
