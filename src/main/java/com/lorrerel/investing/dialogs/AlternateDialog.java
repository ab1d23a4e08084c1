/*
 * Applies the shared dialog style, then runs the init block on the new instance to configure it; a
 * null block fails the not-null check before it runs.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The alternate confirmation (DialogManager.showAlternate).
 */
public final class AlternateDialog extends BaseAlertDialog {
    public AlternateDialog(Function1<? super AlternateDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
