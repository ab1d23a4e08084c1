/*
 * Koin definition body that builds a PortfolioPresenter from four dependencies resolved in the
 * calling scope: the router, the instruments and portfolio interactors, and the PortfolioState.
 * Because the state comes from the same scope, the presenter gets whatever instance that scope's
 * PortfolioState definition supplies. The ParametersHolder is only null-checked.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.InstrumentsInteractor;
import com.lorrerel.core.domain.precision.PortfolioInteractor;
import com.lorrerel.view.main.MainRouter;
import com.lorrerel.view.main.portfolio.PortfolioPresenter;
import com.lorrerel.view.main.portfolio.PortfolioState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class PortfolioPresenterFactory
        extends Lambda<PortfolioPresenter>
        implements Function2<Scope, ParametersHolder, PortfolioPresenter> {
    public static final PortfolioPresenterFactory INSTANCE = new PortfolioPresenterFactory();

    PortfolioPresenterFactory() {
        super(2);
    }

    @Override
    public final PortfolioPresenter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Each dependency is resolved without parameters, and a missing definition makes scope.get
        // fail before the presenter is built.
        MainRouter router = (MainRouter) scope.get(Reflection.getOrCreateKotlinClass(MainRouter.class), null, null);
        InstrumentsInteractor instrumentsInteractor = (InstrumentsInteractor) scope.get(Reflection.getOrCreateKotlinClass(InstrumentsInteractor.class), null, null);
        PortfolioInteractor portfolioInteractor = (PortfolioInteractor) scope.get(Reflection.getOrCreateKotlinClass(PortfolioInteractor.class), null, null);
        PortfolioState portfolioState = (PortfolioState) scope.get(Reflection.getOrCreateKotlinClass(PortfolioState.class), null, null);
        // The state goes second although it is resolved last, following the constructor's
        // parameter order.
        return new PortfolioPresenter(router, portfolioState, instrumentsInteractor, portfolioInteractor);
    }
}
