/*
 * Adds two things to the base alert: an optional negative button that only closes, and a gravity
 * for the message text. Both come from lambdas that take this dialog as their scope. The button is
 * added while the builder is filled. The gravity is applied in onShown, because the message view
 * is looked up in the dialog as it is actually shown.
 */
package com.lorrerel.view.dialogs;

import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A confirmation sheet (ViewStack.showSheet(boolean, ...)): a message, the button that confirms
 * and, when named, a button that only closes it. The message may be aligned (a Gravity value).
 */
public final class ConfirmationDialogBuilder extends BaseAlertDialog {
    private Function1<? super AlertMessageScope, String> negativeButtonName;
    private Function1<? super AlertMessageScope, Integer> messageAlignment;

    public ConfirmationDialogBuilder(Function1<? super ConfirmationDialogBuilder, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    public final void setNegativeButtonName(Function1<? super AlertMessageScope, String> negativeButtonName) {
        this.negativeButtonName = negativeButtonName;
    }

    public final void setMessageAlignment(Function1<? super AlertMessageScope, Integer> messageAlignment) {
        this.messageAlignment = messageAlignment;
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        super.build(builder);
        if (this.negativeButtonName != null) {
            // A null listener keeps AlertDialog's default button handling, which closes the dialog
            // and runs nothing else.
            builder.setNegativeButton(this.negativeButtonName.invoke(this), null);
        }
    }

    @Override
    protected void onShown(AlertDialog dialog) {
        // findViewById may return null, for example when the dialog has no message, and then the
        // gravity is skipped.
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null && this.messageAlignment != null) {
            message.setGravity(this.messageAlignment.invoke(this));
        }
    }
}
