/*
 * Stores plan messages in the secondary trading data and answers lookups built on them: commission
 * modules, spread items, cross rates and limit plans. getModuleList finds a plan's modules by
 * commission module id, else by walking the retail list parents held in the primary data, else by
 * the plan's -1 entry. Both commission builders feed the modules of an account's three plans into
 * IntervalCalculators, run calculate on each and return them sorted by rate type. The special
 * builder takes only module types 31 and 32, and the regular builder takes all others. Spread
 * groups are indexed by price and quantity when stored, so lookups are plain map reads.
 */
package com.lorrerel.profinanceapi.account;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.profinanceapi.interval.AccountCommissions;
import com.lorrerel.profinanceapi.interval.IntervalCalculator;
import com.lorrerel.profinanceapi.interval.ModuleType;
import com.lorrerel.profinanceapi.model.trading.Account;
import com.lorrerel.profinanceapi.core.model.LimitPlan;
import com.lorrerel.profinanceapi.core.model.SpreadPlanGroup;
import com.lorrerel.profinanceapi.protocol.data.CrossRate;
import com.lorrerel.profinanceapi.protocol.data.LimitItem;
import com.lorrerel.profinanceapi.protocol.data.ModuleRate;
import com.lorrerel.profinanceapi.protocol.data.PlanItem;
import com.lorrerel.profinanceapi.protocol.data.PlanModule;
import com.lorrerel.profinanceapi.network.messages.CommissionPlanMessage;
import com.lorrerel.profinanceapi.network.messages.CrossRatePlanMessage;
import com.lorrerel.profinanceapi.network.messages.LimitsMessage;
import com.lorrerel.profinanceapi.network.messages.PlanGroupMessage;
import com.lorrerel.profinanceapi.network.messages.RetailListMessage;
import com.lorrerel.profinanceapi.network.messages.SpreadPlanMessage;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public final class PlanCache {

    public static final Companion Companion = new Companion();

    /**
     * Example: module id 7 is absent from the plan and retail list 12 is absent too; if list 12's
     * parent is 5 and the plan has modules for 5, those are returned. If list 12 is unknown to the
     * primary data, the -1 entry or an empty list is returned.
     */
    private final List<PlanModule> getModuleList(int planId, int comModuleID, int comModuleRetailListID) {
        CommissionPlanMessage plan = ApiAccess.INSTANCE.getTradingData().getSecondary().getCommissionPlans().get(Integer.valueOf(planId));
        HashMap<Integer, List<PlanModule>> groupMap;
        List<PlanModule> result;
        // A plan id missing from the commission plans gives a null plan, and the walk below then
        // ends with the empty list.
        if (plan != null && (groupMap = plan.getModulesByComModule()) != null) {
            result = groupMap.get(Integer.valueOf(comModuleID));
        } else {
            result = null;
        }

        if (result != null) {
            return result;
        }

        PlanStorage storage = ApiAccess.INSTANCE.getTradingData().getPrimary();

        // Walks up the retail list hierarchy until the plan has modules for one of them
        while (true) {
            if (plan != null && (groupMap = plan.getModulesByRetailList()) != null) {
                result = groupMap.get(Integer.valueOf(comModuleRetailListID));
            } else {
                result = null;
            }

            if (result != null) {
                return result;
            }

            RetailListMessage retailList = storage.getRetailLists().get(Integer.valueOf(comModuleRetailListID));
            if (retailList == null) {
                List<PlanModule> fallback = null;
                if (plan != null) {
                    groupMap = plan.getModulesByRetailList();
                    if (groupMap != null) {
                        fallback = groupMap.get(Integer.valueOf(-1));
                    }
                }

                // Never returns null, so callers can iterate the result directly.
                return fallback == null ? CollectionsKt.<PlanModule>emptyList() : fallback;
            }

            // The parameter is reused as the walk's cursor.
            comModuleRetailListID = retailList.getParentId();
        }
    }

    /**
     * Calculators are keyed by module type and rate type, so the same rate type under types 31 and
     * 32 yields two calculators. Rates from all three plans merge into one calculator per key.
     * Count and mode come from the first rate seen, and later rates only add groups through
     * loadGroups.
     */
    public final AccountCommissions buildSpecialAccountCommissions(Account account, int comModuleId, int comModuleRetailId) {
        List<Integer> planIds = CollectionsKt.listOf(new Integer[]{Integer.valueOf(account.getFirstCommissionPlanId()), Integer.valueOf(account.getSecondCommissionPlanId()), Integer.valueOf(account.getThirdCommissionPlanId())});
        List<IntervalCalculator> calculators = new ArrayList<>();
        Map<Pair<Integer, Integer>, IntervalCalculator> calculatorMap = new LinkedHashMap<>();

        // All three plan ids are looked up, including any that no stored plan matches.
        for (Number planId : planIds) {
            Iterable<PlanModule> modules = this.getModuleList(planId.intValue(), comModuleId, comModuleRetailId);
            List<PlanModule> filtered = new ArrayList<>();
            for (PlanModule module : modules) {
                if (module.getType() == 31 || module.getType() == 32) {
                    filtered.add(module);
                }
            }

            for (PlanModule module : filtered) {
                for (ModuleRate rate : module.getRates()) {
                    byte rateType = rate.getRateType();
                    // The module type is part of the key.
                    byte moduleType = module.getType();
                    Pair<Integer, Integer> key = TuplesKt.to(Integer.valueOf(moduleType), Integer.valueOf(rateType));
                    IntervalCalculator calculator = calculatorMap.get(key);
                    if (calculator == null) {
                        calculator = new IntervalCalculator();
                        calculator.setModuleType(moduleType);
                        calculator.setRateType(rateType);
                        calculator.setCount(rate.getCount());
                        calculator.setMode(module.getMode());
                        calculatorMap.put(key, calculator);
                    }

                    calculator.loadGroups(rate);
                }
            }
        }

        CollectionsKt.addAll(calculators, calculatorMap.values());
        // calculate runs once per calculator, only after every plan's groups are loaded.
        for (IntervalCalculator calculator : calculators) {
            calculator.calculate();
        }

        // The name is always null here. The LinkedHashMap keeps first-seen order, which survives
        // among equal rate types because the sort is stable.
        return new AccountCommissions(null, CollectionsKt.sortedWith(calculators, new PlanCache.RateTypeComparator<IntervalCalculator>()));
    }

    // Prefers a price match, then a quantity match, else the group's typical item
    public final PlanItem getSpreadPlanItem(long plan, int price, int quantity) {
        // Example: price 100 in byPrice returns that item; otherwise quantity 5 in byQuantity
        // returns that item; otherwise the typical item is returned. An unknown plan returns null.
        SpreadPlanGroup group = ApiAccess.INSTANCE.getTradingData().getSecondary().getSpreadGroups().get(Long.valueOf(plan));
        if (group == null) {
            return null;
        } else {
            HashMap<Integer, PlanItem> priceMap;
            if (group.getByPrice().get(Integer.valueOf(price)) != null) {
                priceMap = group.getByPrice();
            } else {
                if (group.getByQuantity().get(Integer.valueOf(quantity)) == null) {
                    return group.getTypicalItem();
                }

                priceMap = group.getByQuantity();
                // The quantity is copied into price so the single lookup below serves both maps.
                price = quantity;
            }

            return priceMap.get(Integer.valueOf(price));
        }
    }

    public final CrossRate getCrossRate(long crossRatePlanId, int moduleRetailListId) {
        CrossRatePlanMessage plan = ApiAccess.INSTANCE.getTradingData().getSecondary().getCrossRatePlans().get(Long.valueOf(crossRatePlanId));
        if (plan == null) {
            return null;
        }

        // An exact retail list match wins over the plan's -1 entry; an unknown plan returns null.
        CrossRate result = plan.getRates().get(Integer.valueOf(moduleRetailListId));
        if (result != null) {
            return result;
        }

        // Falls back to the plan's default entry
        return plan.getRates().get(Integer.valueOf(-1));
    }

    public final void putCrossRatePlan(CrossRatePlanMessage crossRatePlanMessage) {
        // Replaces any earlier plan with the same id.
        ApiAccess.INSTANCE.getTradingData().getSecondary().getCrossRatePlans().put(crossRatePlanMessage.getId(), crossRatePlanMessage);
    }

    /**
     * Merges into an existing plan of the same id: items are added or overwritten but never
     * removed, and a null name keeps the old one.
     */
    public final void storeLimitsMessage(LimitsMessage message) {
        LimitPlan existing = ApiAccess.INSTANCE.getTradingData().getSecondary().getLimitPlans().get(message.getId());
        LimitPlan orderPlan = existing;
        if (existing == null) {
            orderPlan = new LimitPlan();
        }

        orderPlan.setId(message.getId());
        String name = message.getName();
        String value;
        if (name == null) {
            value = orderPlan.getName();
        } else {
            value = name;
        }

        orderPlan.setName(value);
        Iterator<LimitItem> iterator = message.getItems().iterator();

        while (iterator.hasNext()) {
            LimitItem item = iterator.next();
            Integer comId = item.getComModuleId();
            Integer retListId = item.getRetailListId();
            // A commission module id is used as the key ahead of a retail list id; an item with
            // neither becomes the default, and the last such item wins.
            if (comId != null) {
                orderPlan.getItems().put(comId, item);
            } else if (retListId != null) {
                orderPlan.getItems().put(retListId, item);
            } else {
                orderPlan.setDefaultItem(item);
            }
        }

        // Needed for a newly created plan; for an existing one the same object is stored again.
        ApiAccess.INSTANCE.getTradingData().getSecondary().getLimitPlans().put(message.getId(), orderPlan);
    }

    public final void putSpreadPlan(SpreadPlanMessage spreadPlanMessage) {
        // Replaces any earlier spread plan with the same id.
        ApiAccess.INSTANCE.getTradingData().getSecondary().getSpreadPlans().put(spreadPlanMessage.getId(), spreadPlanMessage);
    }

    public final void putCommissionPlan(CommissionPlanMessage commissionPlanMessage) {
        // Replaces any earlier commission plan with the same id, which getModuleList reads from
        // then on.
        ApiAccess.INSTANCE.getTradingData().getSecondary().getCommissionPlans().put(commissionPlanMessage.getId(), commissionPlanMessage);
    }

    public final void putSpreadGroup(PlanGroupMessage message) {
        // A new group replaces any stored group of the same id entirely instead of merging into
        // it.
        SpreadPlanGroup group = new SpreadPlanGroup();
        group.setId(message.getId());
        group.setName(message.getName());

        // The typical item is the one with neither a price nor a quantity value
        for (PlanItem item : message.getItems()) {
            if (item.getPriceValue() == null && item.getQuantityValue() == null) {
                group.setTypicalItem(item);

                // Both indexes are built only once a typical item is found; items sharing a key
                // leave the last one in the map.
                for (PlanItem quantityItem : message.getItems()) {
                    Integer key = quantityItem.getQuantityValue();
                    if (key == null) {
                        continue;
                    }

                    group.getByQuantity().put(key.intValue(), quantityItem);
                }

                for (PlanItem priceItem : message.getItems()) {
                    Integer key = priceItem.getPriceValue();
                    if (key == null) {
                        continue;
                    }

                    group.getByPrice().put(key.intValue(), priceItem);
                }

                ApiAccess.INSTANCE.getTradingData().getSecondary().getSpreadGroups().put(group.getId(), group);
                return;
            }
        }

        // Reached when no item lacks both values; the group is then not stored at all.
        throw new NoSuchElementException("Collection contains no element matching the predicate.");
    }

    /**
     * Regular calculators are keyed by rate type alone, so modules of different types with the
     * same rate type share one calculator, which keeps the first module's type, count and mode.
     * The name comes from the first plan, in plan order, whose modules carry a non-empty name.
     */
    public final AccountCommissions buildAccountCommissions(Account account, int comModuleId, int comModuleRetailId) {
        List<Integer> planIds = CollectionsKt.listOf(new Integer[]{Integer.valueOf(account.getFirstCommissionPlanId()), Integer.valueOf(account.getSecondCommissionPlanId()), Integer.valueOf(account.getThirdCommissionPlanId())});
        List<IntervalCalculator> calculators = new ArrayList<>();
        TreeMap<Byte, IntervalCalculator> calculatorMap = new TreeMap<>();
        String name = null;

        for (Number planId : planIds) {
            Iterable<PlanModule> modules = this.getModuleList(planId.intValue(), comModuleId, comModuleRetailId);
            List<PlanModule> filtered = new ArrayList<>();
            for (PlanModule module : modules) {
                if (module.getType() != 31 && module.getType() != 32) {
                    filtered.add(module);
                }
            }

            // A plan with only type 31 or 32 modules adds nothing here and cannot supply the name.
            if (filtered.isEmpty()) {
                continue;
            }

            List<IntervalCalculator> fixedPartCalculators = new ArrayList<>();
            for (PlanModule module : filtered) {
                // The first non-empty module name is used for the result
                if (name == null) {
                    name = module.getName();
                    if (name == null || name.length() <= 0) {
                        name = null;
                    }
                }

                for (ModuleRate rate : module.getRates()) {
                    byte rateType = rate.getRateType();
                    // Fixed-part rates get a calculator of their own instead of sharing one per rate type
                    if (rateType == ModuleType.ORDER_PER_LOT_WITH_FIXED_PART.getId()) {
                        IntervalCalculator calculator = new IntervalCalculator();
                        calculator.setModuleType(module.getType());
                        calculator.setRateType(rateType);
                        calculator.setCount(rate.getCount());
                        calculator.setMode(module.getMode());
                        calculator.loadGroups(rate);
                        fixedPartCalculators.add(calculator);
                        continue;
                    }

                    // The byte rate type is autoboxed as the TreeMap key.
                    IntervalCalculator calculator = calculatorMap.get(rate.getRateType());
                    if (calculator == null) {
                        calculator = new IntervalCalculator();
                        calculator.setModuleType(module.getType());
                        calculator.setRateType(rateType);
                        calculator.setCount(rate.getCount());
                        calculator.setMode(module.getMode());
                        calculatorMap.put(rate.getRateType(), calculator);
                    }

                    calculator.loadGroups(rate);
                }
            }

            // Fixed-part calculators are added per plan ahead of the shared ones. The final sort
            // by rate type then decides the order.
            CollectionsKt.addAll(calculators, fixedPartCalculators);
        }

        // The TreeMap yields the shared calculators in ascending rate type order, after all
        // fixed-part calculators.
        CollectionsKt.addAll(calculators, calculatorMap.values());
        for (IntervalCalculator calculator : calculators) {
            calculator.calculate();
        }

        return new AccountCommissions(name, CollectionsKt.sortedWith(calculators, new PlanCache.RateTypeComparator<IntervalCalculator>()));
    }

    /**
     * Sorts by rate type ascending. The elements are cast, so only IntervalCalculator instances
     * may be compared.
     */
    public static final class RateTypeComparator<T> implements Comparator<T> {
        @Override
        public final int compare(T first, T second) {
            // Equal rate types compare as zero, so the sort keeps their incoming order.
            return ComparisonsKt.compareValues(Integer.valueOf(((IntervalCalculator) first).getRateType()), Integer.valueOf(((IntervalCalculator) second).getRateType()));
        }
    }

    /**
     * Has no members; the single instance is the static field above.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
