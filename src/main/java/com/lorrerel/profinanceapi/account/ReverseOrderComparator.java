/*
 * Comparator used on auto-invest history; every element is cast to Order, so any other element
 * type throws ClassCastException.
 */
package com.lorrerel.profinanceapi.account;

import com.lorrerel.profinanceapi.model.entities.Order;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Sorts orders in descending order of getCreateTime().
public final class ReverseOrderComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      // Swapping the arguments reverses order; compareValues ranks null lowest, so orders without
      // a create time sort last.
      return ComparisonsKt.compareValues(((Order)second).getCreateTime(), ((Order)first).getCreateTime());
   }
}
