/*
 * Koin definition body that builds a NewsPresenter around the MainRouter resolved from the calling
 * scope; the parameters argument is null-checked and unused.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.MainRouter;
import com.lorrerel.view.main.news.NewsPresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.scope.Scope;

final class NewsPresenterFactory
        extends Lambda<NewsPresenter>
        implements Function2<Scope, org.koin.core.parameter.ParametersHolder, NewsPresenter> {
    public static final NewsPresenterFactory INSTANCE = new NewsPresenterFactory();

    NewsPresenterFactory() {
        super(2);
    }

    /**
     * A scope without a MainRouter definition makes scope.get fail, so this presenter can only be
     * built where the router is available.
     */
    @Override
    public final NewsPresenter invoke(Scope scope, org.koin.core.parameter.ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new NewsPresenter((MainRouter) scope.get(Reflection.getOrCreateKotlinClass(MainRouter.class), null, null));
    }
}
