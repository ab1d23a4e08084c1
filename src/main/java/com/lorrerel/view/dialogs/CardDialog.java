/*
 * Declares the card dialog. Its constructor rejects a null init block, then runs it on the new
 * instance so all setup is done before the caller gets the object.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A card (ViewStack.showCard); it becomes the active dialog.
 */
public final class CardDialog extends BaseAlertDialog {
    public CardDialog(Function1<? super CardDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
