/*
 * Turns a ModuleRate's limit groups into contiguous position bands and totals each group's value,
 * per order side, in every band the group fully spans. loadGroups converts the groups to GroupBean
 * entries and collects their non-zero start points in a sorted set. calculate then cuts bands
 * between those points and applies each bean to the bands it covers. Groups, cut points, bands and
 * the two side flags accumulate across calls and are not cleared anywhere in this class, so one
 * instance serves one load-then-calculate pass.
 */
package com.lorrerel.profinanceapi.interval;

import com.lorrerel.profinanceapi.data.commission.LimitGroup;
import com.lorrerel.profinanceapi.protocol.data.ModuleRate;
import com.lorrerel.profinanceapi.model.group.GroupBean;
import com.lorrerel.profinanceapi.utils.math.DecimalUtils;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * Cuts the position axis at every non-zero group start and sums each group into every band it
 * covers. Call `setRateType` before `loadGroups`, because the split into beans depends on it.
 */
public final class IntervalCalculator {
   private final ArrayList<GroupBean> groups = new ArrayList();
   private int rateType;
   private int mode;
   private int count;
   /**
    * Sorted and duplicate-free, so a start point shared by several groups yields only one cut.
    */
   private final TreeSet<Double> prices = SetsKt.sortedSetOf(new Double[0]);
   private byte moduleType;
   private final ArrayList<PositionInterval> intervals = new ArrayList();
   /**
    * Set once any applied group is BUY, SELL or SHORT; hasOpenClose is set the same way for OPEN
    * or CLOSE, and ALL groups set neither flag.
    */
   private boolean hasTrades;
   private boolean hasOpenClose;

   public final void setModuleType(byte moduleType) {
      this.moduleType = moduleType;
   }

   public final int getMode() {
      return this.mode;
   }

   public final void setMode(int mode) {
      this.mode = mode;
   }

   public final byte getModuleType() {
      return this.moduleType;
   }

   public final void setRateType(int rateType) {
      this.rateType = rateType;
   }

   public final int getRateType() {
      return this.rateType;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final int getCount() {
      return this.count;
   }

   public final ArrayList<GroupBean> getGroups() {
      return this.groups;
   }

   public final TreeSet<Double> getPrices() {
      return this.prices;
   }

   public final ArrayList<PositionInterval> getIntervals() {
      return this.intervals;
   }

   public final boolean hasTrades() {
      return this.hasTrades;
   }

   public final boolean hasOpenClose() {
      return this.hasOpenClose;
   }

   // A bound of -1.0 stands for an open upper end.
   public final boolean covers(PositionInterval interval, double groupFrom, double groupTo) {
      double intervalFrom = interval.getFrom();
      return groupFrom <= intervalFrom && (groupTo == -1.0 || interval.getTo() != -1.0 && groupTo >= interval.getTo());
   }

   public final void applyGroup(GroupBean grpBean, PositionInterval comInterval) {
      byte grpType = grpBean.getType();
      if (OrderSide.BUY.ordinal() == grpType) {
         this.hasTrades = true;
         comInterval.addBuy(grpBean.getValue());
      } else if (OrderSide.SELL.ordinal() == grpType) {
         this.hasTrades = true;
         comInterval.addSell(grpBean.getValue());
      } else if (OrderSide.SHORT.ordinal() == grpType) {
         this.hasTrades = true;
         comInterval.addShort(grpBean.getValue());
      } else if (OrderSide.OPEN.ordinal() == grpType) {
         this.hasOpenClose = true;
         comInterval.addOpen(grpBean.getValue());
      } else if (OrderSide.CLOSE.ordinal() == grpType) {
         this.hasOpenClose = true;
         comInterval.addClose(grpBean.getValue());
      } else if (OrderSide.ALL.ordinal() == grpType) {
         comInterval.addAll(grpBean.getValue());
      }

      // Fixed parts accumulate only under the fixed-part rate type; in other modes a bean's fixed
      // part is ignored here even when set.
      if (this.rateType == ModuleType.ORDER_PER_LOT_WITH_FIXED_PART.getId()) {
         comInterval.addFixedPart(grpBean.getFixedPart());
      }

   }

   public final void buildIntervals() {
      // Bands start at 0.0 because loadGroups never adds a zero start to prices, and each cut
      // point closes one band and opens the next. Example: prices {5, 10} give [0,5], [5,10] and
      // [10,-1].
      double prevPosition = 0.0;

      for (Double position : this.prices) {
         this.intervals.add(new PositionInterval(prevPosition, position));
         prevPosition = position;
      }

      this.intervals.add(new PositionInterval(prevPosition, -1.0));
   }

   public final void loadGroups(ModuleRate rate) {
      Iterable<LimitGroup> limitGroups = rate.getGroups();
      Collection<GroupBean> destination = new ArrayList<>();

      for (LimitGroup it : limitGroups) {
         List<GroupBean> groupList;
         if (this.getRateType() == ModuleType.ORDER_PER_LOT_WITH_FIXED_PART.getId()) {
            // Split the group at the fixed-part bound into a lower and an upper bean
            double firstBound = it.getFixedPart();
            // A non-finite fixed part collapses the split point to 0.0. Example: from 0, to -1,
            // fixed part 5 gives a lower bean from 0 to 5 carrying fixed part 5 and an upper bean
            // from 5 to -1 carrying 0.0 and the limit; 5 then becomes a cut point.
            double firstTo = !Double.isInfinite(firstBound) && !Double.isNaN(firstBound) ? firstBound : 0.0;
            GroupBean firstGroup = new GroupBean(it.getType(), it.getFrom(), firstTo, it.getValue(), it.getFixedPart(), (Double) null);

            double secondBound = it.getFixedPart();
            double secondFrom = !Double.isInfinite(secondBound) && !Double.isNaN(secondBound) ? secondBound : 0.0;
            Double limit = it.getLimit();
            double limitValue = limit;
            // The lower bean gets no limit; only the upper bean carries it, and it becomes null
            // when infinite or NaN.
            Double secondLimit = !Double.isInfinite(limitValue) && !Double.isNaN(limitValue) ? limit : null;
            GroupBean secondGroup = new GroupBean(it.getType(), secondFrom, it.getTo(), it.getValue(), 0.0, secondLimit);

            groupList = CollectionsKt.listOf(new GroupBean[]{firstGroup, secondGroup});
         } else {
            byte type = it.getType();
            double from = it.getFrom();
            double to = it.getTo();
            double value = it.getValue();
            Double fixedPart = it.getFixedPart();
            double fixedPartValue = fixedPart;
            // Outside the fixed-part mode, an infinite or NaN fixed part or limit is stored as
            // null instead of being passed on.
            Double checkedFixedPart = !Double.isInfinite(fixedPartValue) && !Double.isNaN(fixedPartValue) ? fixedPart : null;
            Double limit = it.getLimit();
            double limitValue = limit;
            Double checkedLimit = !Double.isInfinite(limitValue) && !Double.isNaN(limitValue) ? limit : null;

            groupList = CollectionsKt.listOf(new GroupBean(type, from, to, value, checkedFixedPart, checkedLimit));
         }

         CollectionsKt.addAll(destination, groupList);
      }

      for (GroupBean group : destination) {
         // Zero starts are skipped because buildIntervals already begins at 0.0; adding one would
         // create an empty [0,0] band.
         if (!DecimalUtils.isZero(group.getFrom())) {
            this.getPrices().add(group.getFrom());
         }

         this.getGroups().add(group);
      }

   }

   public final void calculate() {
      // Bands are appended from the current prices, so loadGroups must run first, and a second
      // call appends a second full set of bands.
      this.buildIntervals();

      for (GroupBean grp : this.groups) {
         for (PositionInterval interval : this.intervals) {
            // Group ends are not cut points, so a group counts only toward bands it spans whole.
            // Example: groups 0 to 10 and 20 to -1 give bands [0,20] and [20,-1], and the first
            // group covers neither.
            if (this.covers(interval, grp.getFrom(), grp.getTo())) {
               this.applyGroup(grp, interval);
            }
         }
      }

   }
}
