package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The grid dialog of ViewStack.showGrid, over values of type T; it becomes the active dialog.
 */
public final class GridDialog<T> extends BaseAlertDialog {
    public GridDialog(Function1<? super GridDialog<T>, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
