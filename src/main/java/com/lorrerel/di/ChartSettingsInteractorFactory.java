/*
 * Gives Koin a fresh ChartSettingsInteractor on each invoke. The scope and parameters are only
 * checked for null and never read, so the result does not depend on where it is requested.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.ChartSettingsInteractor;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the interactor of the chart's settings.
 */
final class ChartSettingsInteractorFactory
        extends Lambda<ChartSettingsInteractor>
        implements Function2<Scope, ParametersHolder, ChartSettingsInteractor> {
    /**
     * A single INSTANCE serves every registration, as the object holds no state.
     */
    public static final ChartSettingsInteractorFactory INSTANCE = new ChartSettingsInteractorFactory();

    ChartSettingsInteractorFactory() {
        super(2);
    }

    @Override
    public final ChartSettingsInteractor invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ChartSettingsInteractor();
    }
}
