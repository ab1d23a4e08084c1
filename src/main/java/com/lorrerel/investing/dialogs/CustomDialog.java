/*
 * Adds nothing to the base dialog: the constructor sets the shared style, rejects a null init
 * block and runs it on this instance, so the block does all the setup.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A custom dialog (DialogManager.createCustom), stacked on the current dialog.
 */
public final class CustomDialog extends BaseAlertDialog {
    public CustomDialog(Function1<? super CustomDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
