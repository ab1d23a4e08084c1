package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A confirmation sheet (ViewStack.showSheet(boolean, ...)): a message and the button that confirms.
 */
public final class ConfirmationDialogBuilder extends BaseAlertDialog {
    public ConfirmationDialogBuilder(Function1<? super ConfirmationDialogBuilder, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
