/*
 * Has no members besides its constructor, which applies the shared style and runs the non-null
 * init block on this instance, so all setup happens during construction.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A simple message (DialogManager.showSimple), stacked on the current dialog.
 */
public final class SimpleDialog extends BaseAlertDialog {
    public SimpleDialog(Function1<? super SimpleDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
