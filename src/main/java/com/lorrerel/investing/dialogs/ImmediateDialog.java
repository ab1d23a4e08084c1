/*
 * Sets only the shared style itself; its content is whatever the init block configures when the
 * constructor runs it on the new instance after a null check.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A dialog that DialogManager.showImmediately shows at once without tracking it.
 */
public final class ImmediateDialog extends BaseAlertDialog {
    public ImmediateDialog(Function1<? super ImmediateDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
