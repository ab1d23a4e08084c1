/*
 * Koin definition body that builds an OverviewPresenter from the Android context and an
 * OverviewInteractor. The interactor is resolved with OverviewParamsProvider.INSTANCE as its
 * parameter supplier, so its definition receives whatever parameters that provider builds; this
 * factory's own parameters go unused.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.OverviewInteractor;
import com.lorrerel.view.main.overview.OverviewPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class OverviewPresenterFactory
        extends Lambda<OverviewPresenter>
        implements Function2<Scope, ParametersHolder, OverviewPresenter> {
    public static final OverviewPresenterFactory INSTANCE = new OverviewPresenterFactory();

    OverviewPresenterFactory() {
        super(2);
    }

    @Override
    public final OverviewPresenter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The same shared provider is passed on every call, and Koin invokes it while resolving
        // the interactor.
        return new OverviewPresenter(ModuleExtKt.androidContext(scope), (OverviewInteractor) scope.get(Reflection.getOrCreateKotlinClass(OverviewInteractor.class), null, (Function0) OverviewParamsProvider.INSTANCE));
    }
}
