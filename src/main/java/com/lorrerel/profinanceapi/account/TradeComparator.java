/*
 * Swapping the arguments reverses compareValues' ascending order: with times 5 and 9, the trade at
 * 9 comes first.
 */
package com.lorrerel.profinanceapi.account;

import com.lorrerel.profinanceapi.model.entities.Trade;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Sorts trades newest first (getTime, descending); trades without a time last.
public final class TradeComparator implements Comparator<Trade> {
   @Override
   public final int compare(Trade first, Trade second) {
      return ComparisonsKt.compareValues(second.getTime(), first.getTime());
   }
}
