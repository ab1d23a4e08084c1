/*
 * Builds the id-to-type table behind TransactionType.fromId, and runs once as the lazy initializer
 * installed by TransactionType's static block.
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

final class TypeByIdMapInit extends Lambda<Map<Integer, TransactionType>> implements Function0<Map<Integer, TransactionType>> {
   /**
    * A single stateless instance handed to LazyKt.lazy; invoke runs only when the id map is first
    * needed.
    */
   public static final TypeByIdMapInit INSTANCE = new TypeByIdMapInit();

   TypeByIdMapInit() {
      super(0);
   }

   // Maps every id of every transaction type to that type.
   public final Map<Integer, TransactionType> buildTypeByIdMap() {
      TransactionType[] types = TransactionType.values();
      Collection<Pair<Integer, TransactionType>> pairs = new ArrayList<>();

      for (TransactionType type : types) {
         Integer[] ids = type.getIds();
         // Sized to the type's id count, because each id becomes its own pair; FEE alone
         // contributes thirteen entries.
         Collection<Pair<Integer, TransactionType>> typePairs = new ArrayList<>(ids.length);

         for (Integer id : ids) {
            typePairs.add(TuplesKt.to(id, type));
         }

         CollectionsKt.addAll(pairs, typePairs);
      }

      // MapsKt.toMap inserts pairs in order, so a repeated id would keep the last type; the ids
      // declared in TransactionType are all distinct.
      return MapsKt.toMap(pairs);
   }

   @Override
   public Map<Integer, TransactionType> invoke() {
      return this.buildTypeByIdMap();
   }
}
