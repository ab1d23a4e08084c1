/*
 * Koin definition body that returns a new OrderViewModel holding the Android context registered
 * with Koin; the parameters are null-checked and not read.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.order.OrderViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class OrderViewModelFactory
        extends Lambda<OrderViewModel>
        implements Function2<Scope, ParametersHolder, OrderViewModel> {
    public static final OrderViewModelFactory INSTANCE = new OrderViewModelFactory();

    OrderViewModelFactory() {
        super(2);
    }

    @Override
    public final OrderViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Needs Koin to have been started with an Android context, since androidContext fails
        // otherwise.
        return new OrderViewModel(ModuleExtKt.androidContext(scope));
    }
}
