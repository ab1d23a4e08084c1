/*
 * Runs init on the new dialog in the constructor, so the caller sets its texts and buttons in a
 * Kotlin lambda.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A panel alert (ViewStack.showPanel): title, message and a button, shown beside the active dialog.
 */
public final class AlertBuilder extends BaseAlertDialog {
    public AlertBuilder(Function1<? super AlertBuilder, Unit> init) {
        // A null block throws here.
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
