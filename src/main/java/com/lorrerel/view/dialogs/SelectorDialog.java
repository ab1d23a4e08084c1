/*
 * Declares the selector dialog. Its constructor rejects a null init block, then runs it on the new
 * instance to configure it.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A selector (ViewStack.showSelector), shown beside the active dialog.
 */
public final class SelectorDialog extends BaseAlertDialog {
    public SelectorDialog(Function1<? super SelectorDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
