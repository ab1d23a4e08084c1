/*
 * Passing second before first reverses compareValues, which ranks null lowest: with times 10 and
 * 20, the row at 20 sorts first.
 */
package com.lorrerel.profinanceapi.account;

import com.lorrerel.profinanceapi.model.entities.Order;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Sorts order book rows latest change first (getUpdateTime, descending); rows without a time last.
public final class OrderComparator implements Comparator<Order> {
   @Override
   public final int compare(Order first, Order second) {
      return ComparisonsKt.compareValues(second.getUpdateTime(), first.getUpdateTime());
   }
}
