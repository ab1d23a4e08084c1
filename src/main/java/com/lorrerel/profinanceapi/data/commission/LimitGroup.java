/*
 * Adds nothing to GroupBean: it passes the side, range, value, fixed part and limit straight to
 * the parent class, and gives commission groups a type of their own.
 */
package com.lorrerel.profinanceapi.data.commission;

import com.lorrerel.profinanceapi.model.group.GroupBean;

/**
 * One group of a commission rate as the server sends it: the value charged for positions from
 * `from` to `to` (-1.0 for no upper end) on one side, with an optional fixed part and limit.
 * IntervalCalculator turns each into the GroupBeans it sums.
 */
public final class LimitGroup extends GroupBean {
   public LimitGroup(byte type, double from, double to, double value, Double fixedPart, Double limit) {
      super(type, from, to, value, fixedPart, limit);
   }
}
