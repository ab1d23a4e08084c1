/*
 * Declares the sheet dialog. Its constructor rejects a null init block, then runs it on the new
 * instance to configure it.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A sheet (ViewStack.showSheet(init)); it always becomes the active dialog.
 */
public final class SheetDialog extends BaseAlertDialog {
    public SheetDialog(Function1<? super SheetDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
