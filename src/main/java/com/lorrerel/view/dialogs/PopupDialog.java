/*
 * Declares the popup dialog. Its constructor rejects a null init block and runs it on the new
 * instance to configure it.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A popup (ViewStack.showPopup); it becomes the active dialog.
 */
public final class PopupDialog extends BaseAlertDialog {
    public PopupDialog(Function1<? super PopupDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
