/*
 * Holds one module's commission name and its per-rate-type calculators, unchanged after
 * construction; the list is kept as given, not copied, so later changes the caller makes to it
 * show through getCalculators().
 */
package com.lorrerel.profinanceapi.interval;

import java.util.List;

/**
 * The commission bands of an account for one commission module: the plan module's name (null when
 * none has one) and a calculator per rate type, sorted by rate type.
 */
public final class AccountCommissions {
   private final String name;
   private final List<IntervalCalculator> calculators;

   public AccountCommissions(String name, List<IntervalCalculator> calculators) {
      this.name = name;
      this.calculators = calculators;
   }

   public final String getName() {
      return this.name;
   }

   public final List<IntervalCalculator> getCalculators() {
      return this.calculators;
   }
}
