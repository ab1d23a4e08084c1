/*
 * Gives Koin a new TradesInteractor on every invoke. It needs no inputs, so the scope and
 * parameters are only null-checked.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.TradesInteractor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the interactor of the session's trades.
 */
final class TradesInteractorFactory
        extends Lambda<TradesInteractor>
        implements Function2<Scope, ParametersHolder, TradesInteractor> {
    /**
     * Stateless, so one shared INSTANCE serves all calls.
     */
    public static final TradesInteractorFactory INSTANCE = new TradesInteractorFactory();

    TradesInteractorFactory() {
        super(2);
    }

    @Override
    public final TradesInteractor invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new TradesInteractor();
    }
}
