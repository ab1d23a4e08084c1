/*
 * Looks up ChartPresenter in the calling scope at build time and passes it as the only constructor
 * argument of a new IndicatorSettingsViewModel.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.chart.indicator.settings.IndicatorSettingsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds a IndicatorSettingsViewModel on the scope's ChartPresenter; the parameters are null-checked but otherwise
 * ignored.
 */
final class IndicatorSettingsViewModelFactory
        extends Lambda<IndicatorSettingsViewModel>
        implements Function2<Scope, ParametersHolder, IndicatorSettingsViewModel> {
    public static final IndicatorSettingsViewModelFactory INSTANCE = new IndicatorSettingsViewModelFactory();

    IndicatorSettingsViewModelFactory() {
        super(2);
    }

    @Override
    public final IndicatorSettingsViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // If the scope has no ChartPresenter, Koin throws here before the view model exists; the
        // cast holds because Koin returns an instance of the requested class.
        ChartPresenter presenter = (ChartPresenter) scope.get(Reflection.getOrCreateKotlinClass(ChartPresenter.class), null, null);
        return new IndicatorSettingsViewModel(presenter);
    }
}
