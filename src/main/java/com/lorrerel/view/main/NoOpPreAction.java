/*
 * Provides one shared single-argument function for PanelAction callbacks that only checks that its
 * argument is non-null and returns Unit. handleIntentDefault uses it in place of a masked-out
 * callback.
 */
package com.lorrerel.view.main;

import com.lorrerel.utils.settings.PanelAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoOpPreAction extends Lambda implements Function1 {
    public static final NoOpPreAction INSTANCE = new NoOpPreAction();

    NoOpPreAction() {
        super(1);
    }

    public final void accept(PanelAction it) {
        Intrinsics.checkNotNullParameter(it, "it");
    }

    @Override
    public Object invoke(Object action) {
        // A non-PanelAction argument fails this cast.
        accept((PanelAction) action);
        return Unit.INSTANCE;
    }
}
