/*
 * Koin definition body that returns a fresh MenuState on every call; it uses neither the scope nor
 * the parameters beyond their null checks.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.menu.MenuState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class MenuStateFactory
        extends Lambda<MenuState>
        implements Function2<Scope, ParametersHolder, MenuState> {
    /**
     * Stateless lambda, so one shared instance is registered.
     */
    public static final MenuStateFactory INSTANCE = new MenuStateFactory();

    MenuStateFactory() {
        super(2);
    }

    @Override
    public final MenuState invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new MenuState();
    }
}
