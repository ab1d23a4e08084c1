/*
 * Koin invokes this within a scope opened for a MainActivity and gets back a router wrapping that
 * activity.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.MainActivity;
import com.lorrerel.view.main.MainRouter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Builds the MainRouter of the activity that owns the scope: the scope's source is that activity.
 */
final class MainRouterFactory
        extends Lambda<MainRouter>
        implements Function2<Scope, ParametersHolder, MainRouter> {
    public static final MainRouterFactory INSTANCE = new MainRouterFactory();

    MainRouterFactory() {
        super(2);
    }

    @Override
    public final MainRouter invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // get_source returns the object the scope was opened with. The cast throws
        // ClassCastException if that source is not a MainActivity, so this must only run in such a
        // scope.
        return new MainRouter((MainActivity) scope.get_source());
    }
}
