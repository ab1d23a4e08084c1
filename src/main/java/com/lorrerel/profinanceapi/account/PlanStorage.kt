/*
 * Each plan kind has its own ConcurrentHashMap, keyed by the id type its messages carry (Int or
 * Long). clear() empties every map of one store. TradingData.clear() does this for both stores,
 * and Session.reset() calls it so a new login starts with no plans.
 */
package com.lorrerel.profinanceapi.account

import com.lorrerel.profinanceapi.core.model.LimitPlan
import com.lorrerel.profinanceapi.core.model.SpreadPlanGroup
import com.lorrerel.profinanceapi.network.messages.CommissionPlanMessage
import com.lorrerel.profinanceapi.network.messages.CrossRatePlanMessage
import com.lorrerel.profinanceapi.network.messages.RetailListMessage
import com.lorrerel.profinanceapi.network.messages.SpreadPlanMessage
import java.util.concurrent.ConcurrentHashMap

/** The fee plans the server sent this session, by id (PlanCache fills and reads them). */
class PlanStorage {
    val retailLists: MutableMap<Int, RetailListMessage> = ConcurrentHashMap()
    val crossRatePlans: MutableMap<Long, CrossRatePlanMessage> = ConcurrentHashMap()
    val commissionPlans: MutableMap<Int, CommissionPlanMessage> = ConcurrentHashMap()
    val spreadGroups: MutableMap<Long, SpreadPlanGroup> = ConcurrentHashMap()
    val limitPlans: MutableMap<Int, LimitPlan> = ConcurrentHashMap()
    val spreadPlans: MutableMap<Long, SpreadPlanMessage> = ConcurrentHashMap()

    fun clear() {
        retailLists.clear()
        crossRatePlans.clear()
        commissionPlans.clear()
        spreadGroups.clear()
        limitPlans.clear()
        spreadPlans.clear()
    }
}

/** The session's two plan stores, as PlanCache reads them. */
class TradingData {
    val primary = PlanStorage()
    val secondary = PlanStorage()

    fun clear() {
        primary.clear()
        secondary.clear()
    }
}
