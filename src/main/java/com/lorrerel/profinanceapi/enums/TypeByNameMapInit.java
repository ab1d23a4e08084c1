/*
 * Builds the name-to-type table behind TransactionType.fromName, and runs once as the lazy
 * initializer installed by TransactionType's static block.
 */
package com.lorrerel.profinanceapi.enums;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

final class TypeByNameMapInit extends Lambda<Map<String, TransactionType>> implements Function0<Map<String, TransactionType>> {
   /**
    * A single stateless instance; the Lazy field in TransactionType keeps the built map, not this
    * object.
    */
   public static final TypeByNameMapInit INSTANCE = new TypeByNameMapInit();

   TypeByNameMapInit() {
      super(0);
   }

   // Maps every name of every transaction type to that type; a later type wins on a shared name.
   public final Map<String, TransactionType> buildTypeByNameMap() {
      TransactionType[] types = TransactionType.values();
      Collection<Pair<String, TransactionType>> pairs = new ArrayList<>();

      for (TransactionType type : types) {
         String[] names = type.getNames();
         Collection<Pair<String, TransactionType>> typePairs = new ArrayList<>(names.length);

         for (String name : names) {
            // Each display name is paired on its own, so a type declaring several names would be
            // reachable under each of them.
            typePairs.add(TuplesKt.to(name, type));
         }

         CollectionsKt.addAll(pairs, typePairs);
      }

      // Pairs arrive in enum declaration order, which decides the surviving type: "Cash amount"
      // maps to FIXED_INCOME_PAYMENT and "Option premium" to CLOSE_T_MINUS_1_OPTION_PREMIUM.
      return MapsKt.toMap(pairs);
   }

   @Override
   public Map<String, TransactionType> invoke() {
      return this.buildTypeByNameMap();
   }
}
