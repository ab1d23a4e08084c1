/*
 * The type parameter T only types the init block's receiver; the constructor applies the shared
 * style and runs that non-null block once on the new instance.
 */
package com.lorrerel.investing.dialogs;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The dialog of DialogManager.showTyped, over values of type T; it replaces the current dialog.
 */
public final class TypedDialog<T> extends BaseAlertDialog {
    public TypedDialog(Function1<? super TypedDialog<T>, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
