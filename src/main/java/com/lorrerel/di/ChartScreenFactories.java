/*
 * Holds the chart screen's Koin definitions as function objects, each with one shared INSTANCE.
 * Every invoke first requires a non-null scope and parameters, then ignores the parameters. The
 * view models built over ChartPresenter ask the calling scope for it by type, and the settings
 * view model takes the Android context from Koin.
 */
package com.lorrerel.di;

import android.content.Context;

import com.lorrerel.view.main.chart.ChartPresenter;
import com.lorrerel.view.main.chart.candlestyle.CandleStyleViewModel;
import com.lorrerel.view.main.chart.chartMenu.ChartMenuViewModel;
import com.lorrerel.view.main.chart.indicators.IndicatorSettingViewModel;
import com.lorrerel.view.main.chart.indicatorsList.IndicatorsListViewModel;
import com.lorrerel.view.main.chart.settings.ChartSettingsViewModel;
import com.lorrerel.view.main.chart.template.TemplateListViewModel;
import com.lorrerel.view.main.settings.chart.ChartAlertSettings;
import com.lorrerel.view.main.settings.chart.ChartSettings;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/** Builds the chart menu's view model; a new one for each menu, so it marks the chart style of now. */
final class ChartMenuViewModelFactory
        extends Lambda<ChartMenuViewModel>
        implements Function2<Scope, ParametersHolder, ChartMenuViewModel> {
    public static final ChartMenuViewModelFactory INSTANCE = new ChartMenuViewModelFactory();

    /**
     * super(2) gives the Lambda base an arity of two, matching the Scope and ParametersHolder
     * arguments of invoke.
     */
    ChartMenuViewModelFactory() {
        super(2);
    }

    @Override
    public final ChartMenuViewModel invoke(Scope scope, ParametersHolder parameters) {
        // checkNotNullParameter throws NullPointerException with the given label when an argument
        // is null; the parameters are never read after this.
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ChartMenuViewModel();
    }
}

/** Builds the candle style picker's view model; a new one for each picker, so it marks the style of now. */
final class CandleStyleViewModelFactory
        extends Lambda<CandleStyleViewModel>
        implements Function2<Scope, ParametersHolder, CandleStyleViewModel> {
    public static final CandleStyleViewModelFactory INSTANCE = new CandleStyleViewModelFactory();

    CandleStyleViewModelFactory() {
        super(2);
    }

    @Override
    public final CandleStyleViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new CandleStyleViewModel();
    }
}

/** Builds the chart settings list's view model on the chart's and the alerts' sections. */
final class ChartSettingsViewModelFactory
        extends Lambda<ChartSettingsViewModel>
        implements Function2<Scope, ParametersHolder, ChartSettingsViewModel> {
    public static final ChartSettingsViewModelFactory INSTANCE = new ChartSettingsViewModelFactory();

    ChartSettingsViewModelFactory() {
        super(2);
    }

    @Override
    public final ChartSettingsViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // androidContext throws if Koin was started without an Android context; both settings
        // objects get this same context.
        Context context = ModuleExtKt.androidContext(scope);
        // Each call makes new ChartSettings and ChartAlertSettings, so two view models never share
        // those objects.
        return new ChartSettingsViewModel(new ChartSettings(context), new ChartAlertSettings(context));
    }
}

/** Builds the templates' view model on the chart's presenter, which takes a template's indicators. */
final class TemplateListViewModelFactory
        extends Lambda<TemplateListViewModel>
        implements Function2<Scope, ParametersHolder, TemplateListViewModel> {
    public static final TemplateListViewModelFactory INSTANCE = new TemplateListViewModelFactory();

    TemplateListViewModelFactory() {
        super(2);
    }

    @Override
    public final TemplateListViewModel invoke(Scope scope, ParametersHolder parameters) {
        // This check uses a different label from the others, but it works the same way: a null
        // scope or parameters throws before any lookup.
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The presenter is looked up by type with no qualifier and no parameters; if neither the
        // scope nor its parents hold a ChartPresenter, Koin throws and no view model is built.
        return new TemplateListViewModel((ChartPresenter) scope.get(Reflection.getOrCreateKotlinClass(ChartPresenter.class), null, null));
    }
}

/** Builds the indicators list's view model on the chart's presenter; a new one for each list, so it shows the chart's indicators of now. */
final class IndicatorsListViewModelFactory
        extends Lambda<IndicatorsListViewModel>
        implements Function2<Scope, ParametersHolder, IndicatorsListViewModel> {
    public static final IndicatorsListViewModelFactory INSTANCE = new IndicatorsListViewModelFactory();

    IndicatorsListViewModelFactory() {
        super(2);
    }

    @Override
    public final IndicatorsListViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Uses the same by-type ChartPresenter lookup as the templates' factory.
        return new IndicatorsListViewModel((ChartPresenter) scope.get(Reflection.getOrCreateKotlinClass(ChartPresenter.class), null, null));
    }
}

/** Builds the indicator property sheet's view model on the chart's presenter, which holds the selected indicator. */
final class IndicatorSettingViewModelFactory
        extends Lambda<IndicatorSettingViewModel>
        implements Function2<Scope, ParametersHolder, IndicatorSettingViewModel> {
    public static final IndicatorSettingViewModelFactory INSTANCE = new IndicatorSettingViewModelFactory();

    IndicatorSettingViewModelFactory() {
        super(2);
    }

    @Override
    public final IndicatorSettingViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The presenter is resolved once, here at build time, and passed as the view model's only
        // constructor argument.
        return new IndicatorSettingViewModel((ChartPresenter) scope.get(Reflection.getOrCreateKotlinClass(ChartPresenter.class), null, null));
    }
}
