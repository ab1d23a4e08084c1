package com.lorrerel.profinanceapi.model.ids

import java.io.Serializable

/** Names the balance of one instrument's positions on one account. */
data class PositionBalanceId(val accountId: Int, val symbol: String) : Serializable
