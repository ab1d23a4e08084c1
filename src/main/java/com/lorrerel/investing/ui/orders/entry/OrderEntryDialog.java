/*
 * Creates a dialog in the investing dialog style and hands it straight to init, which sets it up
 * before the constructor returns.
 */
package com.lorrerel.investing.ui.orders.entry;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The order entry dialog (DialogManager.showOrderEntry); it replaces the current dialog.
 */
public final class OrderEntryDialog extends BaseAlertDialog {
    public OrderEntryDialog(Function1<? super OrderEntryDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        // A null init fails at Kotlin's parameter check.
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
