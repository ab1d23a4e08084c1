package com.lorrerel.profinanceapi.network.messages

import com.lorrerel.profinanceapi.protocol.data.CrossRate
import com.lorrerel.profinanceapi.protocol.data.LimitItem
import com.lorrerel.profinanceapi.protocol.data.PlanItem
import com.lorrerel.profinanceapi.protocol.data.PlanModule

// The fee plans (account.PlanCache stores them).

/** Code 409: a commission plan: its modules by commission module id and by retail list id. */
class CommissionPlanMessage(
    val id: Int = 0,
    val name: String? = null,
    val modulesByComModule: HashMap<Int, List<PlanModule>> = HashMap(),
    val modulesByRetailList: HashMap<Int, List<PlanModule>> = HashMap(),
) : Message(409)

/** Code 413: a spread plan and the spread plan groups it uses. */
class SpreadPlanMessage(
    val id: Long = 0,
    val name: String? = null,
    val groupIds: List<Long> = emptyList(),
) : Message(413)

/** Code 415: a cross-rate plan: its rate by retail list id (-1: the default). */
class CrossRatePlanMessage(
    val id: Long = 0,
    val rates: Map<Int, CrossRate> = emptyMap(),
) : Message(415)

/** Code 477: a spread plan group and its items. */
class PlanGroupMessage(
    val id: Long = 0,
    val name: String? = null,
    val items: List<PlanItem> = emptyList(),
) : Message(477)

/** Code 513: a limits plan and its items. */
class LimitsMessage(
    val id: Int = 0,
    val name: String? = null,
    val items: List<LimitItem> = emptyList(),
) : Message(513)

/** Code 411: a retail list and the list it belongs to (-1: none). */
class RetailListMessage(
    val id: Int = 0,
    val name: String? = null,
    val parentId: Int = -1,
) : Message(411)
