/*
 * Runs init on the new dialog during construction; its content is the base dialog's title, message
 * and button.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A plain alert (ViewStack.showAlert), shown beside the active dialog.
 */
public final class AlertDialogView extends BaseAlertDialog {
    public AlertDialogView(Function1<? super AlertDialogView, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
