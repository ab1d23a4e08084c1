/*
 * Gives every caller the same Koin scope: it is made on the first access and reused afterwards,
 * keyed by a fixed id and the object's type qualifier.
 */
package com.lorrerel.view.main.activetrading.di

import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/** The one Koin scope of the active-trading screens; it resolves the cell makers (di/AppModules). */
object ActiveTradingScope {
    val scope: Scope
        get() = GlobalContext.get().getOrCreateScope(ID, named<ActiveTradingScope>())

    private const val ID = "active-trading"
}
