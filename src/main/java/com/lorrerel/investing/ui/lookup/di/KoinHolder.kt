/*
 * koin reuses the stored scope while it is open; otherwise it creates one under the lookup
 * qualifier with a random id and stores it. Closing the scope is therefore what resets the
 * lookup's instances.
 */
package com.lorrerel.investing.ui.lookup.di

import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import java.util.UUID

/**
 * The instrument lookup's Koin scope (di/AppModules: its view model). One scope serves the lookup
 * that is open; once the lookup closes it, the next call makes a new one.
 */
object KoinHolder {
    val SCOPE = named("lookup")

    private var scope: Scope? = null

    fun koin(): Scope =
        scope?.takeUnless { it.closed } ?: GlobalContext.get().createScope(UUID.randomUUID().toString(), SCOPE).also { scope = it }
}
