/*
 * Koin definition body that builds a HistoryPresenter from the MainRouter and HistoryInteractor
 * resolved in the calling scope; the ParametersHolder argument is checked for null and otherwise
 * ignored.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.HistoryInteractor;
import com.lorrerel.view.main.MainRouter;
import com.lorrerel.view.main.history.HistoryPresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class HistoryPresenterFactory
        extends Lambda<HistoryPresenter>
        implements Function2<Scope, ParametersHolder, HistoryPresenter> {
    /**
     * Stateless, so a single shared instance serves as the definition.
     */
    public static final HistoryPresenterFactory INSTANCE = new HistoryPresenterFactory();

    HistoryPresenterFactory() {
        super(2);
    }

    /**
     * Each call creates a new presenter; a scope without either definition makes scope.get fail
     * before construction.
     */
    @Override
    public final HistoryPresenter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new HistoryPresenter((MainRouter) scope.get(Reflection.getOrCreateKotlinClass(MainRouter.class), null, null), (HistoryInteractor) scope.get(Reflection.getOrCreateKotlinClass(HistoryInteractor.class), null, null));
    }
}
