/*
 * Keeps no state of its own: the constructor applies the shared dialog style, fails on a null init
 * block, and runs the block once to configure this instance.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A lookup (DialogManager.showLookup); it replaces the current dialog.
 */
public final class LookupDialog extends BaseAlertDialog {
    public LookupDialog(Function1<? super LookupDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
