/*
 * Declares the message dialog. Its constructor rejects a null init block and runs it on the new
 * instance, so the message and buttons are set before use.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A message that ViewStack.presentMessage shows untracked, or DialogManager.showMessage stacks.
 */
public final class MessageDialog extends BaseAlertDialog {
    public MessageDialog(Function1<? super MessageDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
