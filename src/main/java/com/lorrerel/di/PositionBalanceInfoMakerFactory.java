/*
 * Koin invokes this with the parameters of a get call and builds a new PositionBalanceInfoMaker
 * from them; the scope is only null-checked.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.config.source.ConfigSource;
import com.lorrerel.core.precision.PositionBalanceInfoMaker;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds a position balance info maker from its parameters: the ConfigSource, then the compact flag
 * (ChartParamsProvider gives them).
 */
final class PositionBalanceInfoMakerFactory
        extends Lambda<PositionBalanceInfoMaker>
        implements Function2<Scope, ParametersHolder, PositionBalanceInfoMaker> {
    public static final PositionBalanceInfoMakerFactory INSTANCE = new PositionBalanceInfoMakerFactory();

    PositionBalanceInfoMakerFactory() {
        super(2);
    }

    @Override
    public final PositionBalanceInfoMaker invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Parameters are read by position: index 0 must be a ConfigSource and index 1 a Boolean,
        // or the casts throw ClassCastException; a holder with fewer than two values fails in get.
        return new PositionBalanceInfoMaker((ConfigSource) parameters.get(0), (Boolean) parameters.get(1));
    }
}
