/*
 * Makes a new Koin scope on every call, under a random UUID id and the provider's type qualifier,
 * so each call gets its own scope, which this class never closes.
 */
package com.lorrerel.view.main.autoInvest.scope

import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.UUID

/** Opens Koin scopes of the auto-invest screens (di/AppModules: the auto-invest history model). */
class AutoInvestScopeProvider private constructor() {
    fun createScope(): Scope = GlobalContext.get().createScope(UUID.randomUUID().toString(), named<AutoInvestScopeProvider>())

    companion object {
        val instance = AutoInvestScopeProvider()
    }
}
