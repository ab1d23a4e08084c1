/*
 * Runs init on itself during construction and adds nothing to the base dialog, so its texts and
 * button come from that block.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A banner message (ViewStack.showBanner), shown beside the active dialog.
 */
public final class BannerDialog extends BaseAlertDialog {
    public BannerDialog(Function1<? super BannerDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
