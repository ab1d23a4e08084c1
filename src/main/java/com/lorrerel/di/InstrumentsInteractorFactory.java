/*
 * Supplies a new InstrumentsInteractor to Koin on each invoke, with no constructor input. The
 * scope and parameters are only null-checked, so every scope gets an equal fresh object.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.InstrumentsInteractor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the interactor that picks the session's instruments for the screens.
 */
final class InstrumentsInteractorFactory
        extends Lambda<InstrumentsInteractor>
        implements Function2<Scope, ParametersHolder, InstrumentsInteractor> {
    /**
     * Holds no state, so the one INSTANCE can be handed to Koin as the definition.
     */
    public static final InstrumentsInteractorFactory INSTANCE = new InstrumentsInteractorFactory();

    InstrumentsInteractorFactory() {
        super(2);
    }

    @Override
    public final InstrumentsInteractor invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new InstrumentsInteractor();
    }
}
