/*
 * Koin invokes this for the notification list's view model. The scope and parameters are only
 * checked for null; neither feeds the result.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.notifications.domain.FilterItemsUseCase;
import com.lorrerel.view.main.notifications.view.items.NotificationItemsViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Produces a new NotificationItemsViewModel each call, which loads the items through its own FilterItemsUseCase.
 */
final class NotificationItemsViewModelFactory
        extends Lambda<NotificationItemsViewModel>
        implements Function2<Scope, ParametersHolder, NotificationItemsViewModel> {
    public static final NotificationItemsViewModelFactory INSTANCE = new NotificationItemsViewModelFactory();

    NotificationItemsViewModelFactory() {
        super(2);
    }

    @Override
    public final NotificationItemsViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // The use case is created inline rather than fetched from Koin, so no two view models
        // share one and it cannot be replaced through the module.
        return new NotificationItemsViewModel(new FilterItemsUseCase());
    }
}
