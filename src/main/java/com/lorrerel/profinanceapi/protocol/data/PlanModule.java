/*
 * Immutable holder set once in the constructor. The rate list is stored and returned as the same
 * reference. The type is kept as a signed byte and the mode as an int, both read back exactly as
 * given.
 */
package com.lorrerel.profinanceapi.protocol.data;

import java.util.List;

/**
 * One module of a commission plan: its type (31 and 32 are the special modules), its rates, how it
 * counts (mode) and its name.
 */
public final class PlanModule {
   private final byte type;
   private final List<ModuleRate> rates;
   private final int mode;
   private final String name;

   public PlanModule(byte type, List<ModuleRate> rates, int mode, String name) {
      this.type = type;
      this.rates = rates;
      this.mode = mode;
      this.name = name;
   }

   public final byte getType() {
      return this.type;
   }

   public final List<ModuleRate> getRates() {
      return this.rates;
   }

   public final int getMode() {
      return this.mode;
   }

   public final String getName() {
      return this.name;
   }
}
