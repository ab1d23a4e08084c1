package com.lorrerel.investing.ui.lookup.model

import com.lorrerel.profinanceapi.domain.symbol.SymbolId

/**
 * A result of the lookup as its list shows it: the instrument, its latest price (empty before the
 * server sent one), whether the caller's list holds it, and what a tap on it does.
 */
class LookupItem(
    val symbolId: SymbolId,
    val name: String,
    val description: String,
    val price: String,
    val isAdded: Boolean,
    val onClick: () -> Unit,
)
