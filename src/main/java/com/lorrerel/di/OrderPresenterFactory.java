/*
 * Koin definition body that creates an OrderPresenter from the Android context given to Koin; it
 * resolves no other dependency and does not use the parameters.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.order.OrderPresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class OrderPresenterFactory
        extends Lambda<OrderPresenter>
        implements Function2<Scope, ParametersHolder, OrderPresenter> {
    public static final OrderPresenterFactory INSTANCE = new OrderPresenterFactory();

    OrderPresenterFactory() {
        super(2);
    }

    @Override
    public final OrderPresenter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // androidContext fails when Koin was started without an Android context, so this presenter
        // cannot be built in such a setup.
        return new OrderPresenter(ModuleExtKt.androidContext(scope));
    }
}
