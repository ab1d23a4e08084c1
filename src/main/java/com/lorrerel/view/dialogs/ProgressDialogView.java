/*
 * Overrides build to call only buildProgress, without the base build, so the body is the base
 * class's progress layout. All other setup still comes from the init block that the constructor
 * runs.
 */
package com.lorrerel.view.dialogs;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The progress dialog of ViewStack.showProgress: a spinning bar until it is dismissed; it becomes
 * the active dialog.
 */
public final class ProgressDialogView extends BaseAlertDialog {
    public ProgressDialogView(Function1<? super ProgressDialogView, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        buildProgress(builder);
    }
}
