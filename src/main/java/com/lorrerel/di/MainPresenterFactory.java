/*
 * Koin invokes this to make the main screen's presenter. invoke checks its two arguments for null
 * and returns a MainPresenter built with no arguments.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.MainPresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Produces the MainPresenter that routes launch intents; it needs nothing from the scope. The view
 * is set by the activity that gets it.
 */
final class MainPresenterFactory
        extends Lambda<MainPresenter>
        implements Function2<Scope, ParametersHolder, MainPresenter> {
    public static final MainPresenterFactory INSTANCE = new MainPresenterFactory();

    MainPresenterFactory() {
        super(2);
    }

    @Override
    public final MainPresenter invoke(Scope scope, ParametersHolder parameters) {
        // The scope is not read, so the presenter never receives scoped objects through this path.
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new MainPresenter();
    }
}
