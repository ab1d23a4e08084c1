/*
 * Runs init on the new dialog during construction, so its texts and positive action are set before
 * anything can show it.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * An alert that ViewStack.presentAlert shows at once without tracking it, so dismissAll does not close it.
 */
public final class AlertPresenter extends BaseAlertDialog {
    public AlertPresenter(Function1<? super AlertPresenter, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
