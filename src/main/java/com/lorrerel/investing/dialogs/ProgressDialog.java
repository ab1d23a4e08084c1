/*
 * A dialog configured by an init block that the constructor runs. Its build calls only
 * buildProgress and never the base build, so buildProgress alone sets up the builder.
 */
package com.lorrerel.investing.dialogs;

import androidx.appcompat.app.AlertDialog;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The progress dialog of DialogManager.showProgress: a spinning bar until it is dismissed; it
 * replaces the current dialog.
 */
public final class ProgressDialog extends BaseAlertDialog {
    public ProgressDialog(Function1<? super ProgressDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        buildProgress(builder);
    }
}
