/*
 * A plain base dialog in the shared style whose content comes only from the init block, which the
 * constructor checks for null and runs once on the new instance.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A history view (DialogManager.showHistory); it replaces the current dialog.
 */
public final class HistoryDialog extends BaseAlertDialog {
    public HistoryDialog(Function1<? super HistoryDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
