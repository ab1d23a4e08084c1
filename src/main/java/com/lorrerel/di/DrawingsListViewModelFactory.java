/*
 * Resolves ChartPresenter from the scope that is building the view model at build time, and passes
 * it as the only constructor argument of a new DrawingsListViewModel, so each list is tied to the
 * presenter of its scope.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.chart.drawingsList.DrawingsListViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds a DrawingsListViewModel on the scope's ChartPresenter; the parameters are null-checked but otherwise
 * ignored.
 */
final class DrawingsListViewModelFactory
        extends Lambda<DrawingsListViewModel>
        implements Function2<Scope, ParametersHolder, DrawingsListViewModel> {
    public static final DrawingsListViewModelFactory INSTANCE = new DrawingsListViewModelFactory();

    DrawingsListViewModelFactory() {
        super(2);
    }

    @Override
    public final DrawingsListViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The lookup is by class only, with no qualifier or parameters; Koin throws if no
        // ChartPresenter is reachable from this scope, and nothing is built.
        ChartPresenter presenter = (ChartPresenter) scope.get(Reflection.getOrCreateKotlinClass(ChartPresenter.class), null, null);
        return new DrawingsListViewModel(presenter);
    }
}
