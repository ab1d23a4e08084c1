/*
 * Koin calls invoke to get an ExchangeViewModel. The view model takes no constructor arguments, so
 * nothing from the scope or parameters flows into it.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.exchangeFilter.ExchangeViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Produces a new ExchangeViewModel each call (the exchange filter's), over the session's exchanges.
 */
final class ExchangeViewModelFactory
        extends Lambda<ExchangeViewModel>
        implements Function2<Scope, ParametersHolder, ExchangeViewModel> {
    /**
     * One INSTANCE is kept because invoke uses no fields; the base is given an arity of two to
     * match invoke's arguments.
     */
    public static final ExchangeViewModelFactory INSTANCE = new ExchangeViewModelFactory();

    ExchangeViewModelFactory() {
        super(2);
    }

    @Override
    public final ExchangeViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ExchangeViewModel();
    }
}
