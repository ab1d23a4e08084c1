/*
 * Immutable holder set once in the constructor. The group list is stored and returned as the same
 * reference, so a change to that list shows through every holder of it.
 */
package com.lorrerel.profinanceapi.protocol.data;

import com.lorrerel.profinanceapi.data.commission.LimitGroup;

import java.util.List;

/**
 * One rate of a commission plan module: its type, how many units it counts, and its groups.
 */
public final class ModuleRate {
   private final byte rateType;
   private final int count;
   private final List<LimitGroup> groups;

   public ModuleRate(byte rateType, int count, List<LimitGroup> groups) {
      this.rateType = rateType;
      this.count = count;
      this.groups = groups;
   }

   public final byte getRateType() {
      return this.rateType;
   }

   public final int getCount() {
      return this.count;
   }

   public final List<LimitGroup> getGroups() {
      return this.groups;
   }
}
