/*
 * Declares the form dialog. Its constructor rejects a null init block and runs it on the new
 * instance to configure it.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A form (ViewStack.showForm); it becomes the active dialog.
 */
public final class FormDialog extends BaseAlertDialog {
    public FormDialog(Function1<? super FormDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
