/*
 * Koin definition body that creates a new NewsDetailsState on each call. The scope and parameters
 * are only null-checked, so nothing is resolved, and whether instances are reused depends on how
 * the definition is registered.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.news.details.NewsDetailsState;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.scope.Scope;

final class NewsDetailsStateFactory
        extends Lambda<NewsDetailsState>
        implements Function2<Scope, org.koin.core.parameter.ParametersHolder, NewsDetailsState> {
    public static final NewsDetailsStateFactory INSTANCE = new NewsDetailsStateFactory();

    NewsDetailsStateFactory() {
        // Arity 2: invoke receives the Scope and the ParametersHolder.
        super(2);
    }

    @Override
    public final NewsDetailsState invoke(Scope scope, org.koin.core.parameter.ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$scoped");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new NewsDetailsState();
    }
}
