/*
 * Gives Koin a new QuotesInteractor on each invoke. The constructor takes nothing, and the scope
 * and parameters are checked for null only.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.QuotesInteractor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the interactor of the last prices from the trading server.
 */
final class QuotesInteractorFactory
        extends Lambda<QuotesInteractor>
        implements Function2<Scope, ParametersHolder, QuotesInteractor> {
    /**
     * One stateless INSTANCE is enough for every registration.
     */
    public static final QuotesInteractorFactory INSTANCE = new QuotesInteractorFactory();

    QuotesInteractorFactory() {
        super(2);
    }

    @Override
    public final QuotesInteractor invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new QuotesInteractor();
    }
}
