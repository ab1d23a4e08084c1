/*
 * Defines what a tap does and which tabs the lookup has. Each tab names a string resource for its
 * title and the asset classes it searches; ALL takes every AssetClass value, and the view model
 * intersects a tab's set with the caller's allowed classes.
 */
package com.lorrerel.investing.ui.lookup.model.params

import androidx.annotation.StringRes
import com.lorrerel.profinanceapi.enums.AssetClass
import com.lorrerel.tradethepool.R

/**
 * What a tap on a result does. SELECT picks the instrument (confirm: the lookup closes); EDIT adds
 * it to the caller's list, or removes it when the list holds it, and the lookup stays open.
 */
enum class LookupType { SELECT, EDIT }

/** A tab of the lookup: the asset classes whose instruments it searches. */
enum class LookupSection(@StringRes val title: Int, val assetClasses: Set<AssetClass>) {
    ALL(R.string.lookup_section_all, AssetClass.values().toSet()),
    EQUITIES(R.string.lookup_section_equities, setOf(AssetClass.EQUITIES, AssetClass.EQUITIES_CFD)),
    FOREX(R.string.lookup_section_forex, setOf(AssetClass.FOREX)),
    INDICES(R.string.lookup_section_indices, setOf(AssetClass.INDICES, AssetClass.INDICES_CFD)),
}
