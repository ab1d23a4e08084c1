package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A text input dialog (ViewStack.showMenu).
 */
public final class InputDialogBuilder extends BaseAlertDialog {
    public InputDialogBuilder(Function1<? super InputDialogBuilder, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
