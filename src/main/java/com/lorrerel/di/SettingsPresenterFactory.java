/*
 * Koin definition body that creates a SettingsPresenter whose only dependency is the MainRouter
 * resolved from the calling scope; the ParametersHolder is checked for null and then ignored.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.MainRouter;
import com.lorrerel.view.main.settings.SettingsPresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class SettingsPresenterFactory
        extends Lambda<SettingsPresenter>
        implements Function2<Scope, ParametersHolder, SettingsPresenter> {
    /**
     * A shared stateless instance; invoke builds a new presenter on each call, and any reuse
     * depends on how Koin registers the definition.
     */
    public static final SettingsPresenterFactory INSTANCE = new SettingsPresenterFactory();

    SettingsPresenterFactory() {
        super(2);
    }

    @Override
    public final SettingsPresenter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new SettingsPresenter((MainRouter) scope.get(Reflection.getOrCreateKotlinClass(MainRouter.class), null, null));
    }
}
