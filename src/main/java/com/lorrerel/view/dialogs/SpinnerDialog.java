/*
 * Overrides build to call only buildProgress, without the base build, so the body is the progress
 * layout from the base class. All other setup comes from the init block run in the constructor.
 */
package com.lorrerel.view.dialogs;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The spinner of ViewStack.showSpinner: a spinning bar until it is dismissed; it becomes the
 * active dialog.
 */
public final class SpinnerDialog extends BaseAlertDialog {
    public SpinnerDialog(Function1<? super SpinnerDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        buildProgress(builder);
    }
}
