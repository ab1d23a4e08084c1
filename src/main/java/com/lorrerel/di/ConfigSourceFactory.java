/*
 * Gives Koin a new ConfigSource on each invoke, after checking that the scope and parameters are
 * non-null; neither is read.
 */
package com.lorrerel.di;

import com.lorrerel.core.domain.precision.config.source.ConfigSource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the source of the server's configuration for the info makers.
 */
final class ConfigSourceFactory
        extends Lambda<ConfigSource>
        implements Function2<Scope, ParametersHolder, ConfigSource> {
    /**
     * The INSTANCE is stateless, so one object can be registered anywhere.
     */
    public static final ConfigSourceFactory INSTANCE = new ConfigSourceFactory();

    ConfigSourceFactory() {
        super(2);
    }

    @Override
    public final ConfigSource invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new ConfigSource();
    }
}
