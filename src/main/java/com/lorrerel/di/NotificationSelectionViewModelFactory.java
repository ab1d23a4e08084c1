/*
 * Koin invokes this for the notification selection view model, which is built with no arguments,
 * so nothing from the scope or parameters reaches it.
 */
package com.lorrerel.di;

import com.lorrerel.view.main.notifications.view.selection.NotificationSelectionViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Produces a new NotificationSelectionViewModel each call, with nothing selected.
 */
final class NotificationSelectionViewModelFactory
        extends Lambda<NotificationSelectionViewModel>
        implements Function2<Scope, ParametersHolder, NotificationSelectionViewModel> {
    /**
     * The INSTANCE has no fields, so sharing it between definitions has no effect on the view
     * models it makes.
     */
    public static final NotificationSelectionViewModelFactory INSTANCE = new NotificationSelectionViewModelFactory();

    NotificationSelectionViewModelFactory() {
        super(2);
    }

    @Override
    public final NotificationSelectionViewModel invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$factory");
        Intrinsics.checkNotNullParameter(parameters, "it");
        return new NotificationSelectionViewModel();
    }
}
