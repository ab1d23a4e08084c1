package com.lorrerel.investing.dialogs;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The primary confirmation (DialogManager.showPrimary): title, message and the button that confirms.
 */
public final class ConfirmationDialog extends BaseAlertDialog {
    public ConfirmationDialog(Function1<? super ConfirmationDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
