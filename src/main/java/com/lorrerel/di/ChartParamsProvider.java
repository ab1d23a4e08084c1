/*
 * Supplies the parameters for resolving PositionBalanceInfoMaker in ChartViewModelFactory. Each
 * invoke resolves ConfigSource from the captured scope and pairs it with false.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.config.source.ConfigSource;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;
import org.koin.core.scope.Scope;

final class ChartParamsProvider
        extends Lambda
        implements Function0 {
    final Scope $this_scoped;

    ChartParamsProvider(Scope scope) {
        super(0);
        this.$this_scoped = scope;
    }

    /**
     * Koin parameters are positional, so ConfigSource must stay first and the flag second.
     */
    public final ParametersHolder buildParameters() {
        return ParametersHolderKt.parametersOf(this.$this_scoped.get(Reflection.getOrCreateKotlinClass(ConfigSource.class), null, null), Boolean.FALSE);
    }

    @Override
    public Object invoke() {
        return buildParameters();
    }
}
