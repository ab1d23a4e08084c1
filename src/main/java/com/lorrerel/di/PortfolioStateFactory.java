/*
 * Koin definition body that returns a new PortfolioState from its no-argument constructor on each
 * call; it reads neither the scope nor the parameters beyond their null checks.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.portfolio.PortfolioState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

final class PortfolioStateFactory
        extends Lambda<PortfolioState>
        implements Function2<Scope, ParametersHolder, PortfolioState> {
    /**
     * One stateless instance serves as the definition; reuse of the created state depends on how
     * Koin registers it.
     */
    public static final PortfolioStateFactory INSTANCE = new PortfolioStateFactory();

    PortfolioStateFactory() {
        super(2);
    }

    @Override
    public final PortfolioState invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new PortfolioState();
    }
}
