/*
 * Koin definition body that builds a ChartPresenter from the scope it is called in. It resolves
 * the Android context, the router and five interactors without parameters. It then resolves
 * PositionBalanceInfoMaker with a ChartParamsProvider bound to the same scope, so that dependency
 * receives this scope's ConfigSource and a false flag. The ParametersHolder passed in is checked
 * for null but otherwise unused.
 */
package com.lorrerel.di;

import android.content.Context;

import com.lorrerel.core.domain.precision.ChartDataInteractor;
import com.lorrerel.core.domain.precision.ChartSettingsInteractor;
import com.lorrerel.core.domain.precision.InstrumentsInteractor;
import com.lorrerel.core.precision.PositionBalanceInfoMaker;
import com.lorrerel.core.domain.precision.QuotesInteractor;
import com.lorrerel.core.domain.precision.TradesInteractor;
import com.lorrerel.view.main.MainRouter;
import com.lorrerel.view.main.chart.ChartPresenter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class ChartViewModelFactory
        extends Lambda<ChartPresenter>
        implements Function2<Scope, ParametersHolder, ChartPresenter> {
    /**
     * The lambda holds no state, so one shared instance serves every resolution.
     */
    public static final ChartViewModelFactory INSTANCE = new ChartViewModelFactory();

    ChartViewModelFactory() {
        // Arity 2 matches the Scope and ParametersHolder arguments of invoke.
        super(2);
    }

    @Override
    public final ChartPresenter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        Context context = ModuleExtKt.androidContext(scope);
        MainRouter router = (MainRouter) scope.get(Reflection.getOrCreateKotlinClass(MainRouter.class), null, null);
        InstrumentsInteractor instrumentsInteractor = (InstrumentsInteractor) scope.get(Reflection.getOrCreateKotlinClass(InstrumentsInteractor.class), null, null);
        ChartDataInteractor chartDataInteractor = (ChartDataInteractor) scope.get(Reflection.getOrCreateKotlinClass(ChartDataInteractor.class), null, null);
        ChartSettingsInteractor chartSettingsInteractor = (ChartSettingsInteractor) scope.get(Reflection.getOrCreateKotlinClass(ChartSettingsInteractor.class), null, null);
        QuotesInteractor quotesInteractor = (QuotesInteractor) scope.get(Reflection.getOrCreateKotlinClass(QuotesInteractor.class), null, null);
        TradesInteractor tradesInteractor = (TradesInteractor) scope.get(Reflection.getOrCreateKotlinClass(TradesInteractor.class), null, null);
        // A new provider for each call, bound to this scope, so the ConfigSource it resolves comes
        // from the same scope as the other dependencies.
        Function0 parametersProvider = new ChartParamsProvider(scope);
        PositionBalanceInfoMaker positionBalanceInfoMaker = (PositionBalanceInfoMaker) scope.get(Reflection.getOrCreateKotlinClass(PositionBalanceInfoMaker.class), null, parametersProvider);
        // Arguments follow the constructor's order, which differs from the resolution order above:
        // chart settings and quotes come before chart data.
        return new ChartPresenter(context, router, instrumentsInteractor, chartSettingsInteractor, quotesInteractor, chartDataInteractor, tradesInteractor, positionBalanceInfoMaker);
    }
}
