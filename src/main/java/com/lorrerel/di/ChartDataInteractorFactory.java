/*
 * Supplies Koin with a ChartDataInteractor. invoke ignores both the scope and the parameters, only
 * checking that neither is null, and builds a new instance on each call.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.ChartDataInteractor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the interactor of the bars from the trading server.
 */
final class ChartDataInteractorFactory
        extends Lambda<ChartDataInteractor>
        implements Function2<Scope, ParametersHolder, ChartDataInteractor> {
    /**
     * One shared instance is enough, since invoke reads no fields.
     */
    public static final ChartDataInteractorFactory INSTANCE = new ChartDataInteractorFactory();

    ChartDataInteractorFactory() {
        super(2);
    }

    @Override
    public final ChartDataInteractor invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ChartDataInteractor();
    }
}
