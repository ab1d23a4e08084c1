/*
 * Builds a dialog whose body is one padded EditText, with OK and Cancel buttons. build creates the
 * field and must run before onShown, which reads it. onShown then takes over the OK button's click
 * handling, so that onConfirm decides whether the dialog closes.
 */
package com.lorrerel.view.dialogs;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lorrerel.utils.extension.ColorExtensionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A text input dialog (ViewStack.showMenu): a field with a hint and the button that confirms it.
 * onConfirm gets the typed text and answers whether the dialog may close.
 */
public final class InputDialogBuilder extends BaseAlertDialog {
    private Function1<? super AlertMessageScope, String> text;
    private Function1<? super String, Boolean> onConfirm;
    /**
     * Created in build and read by the OK listener that onShown installs; it is null until build
     * has run.
     */
    private EditText field;

    public InputDialogBuilder(Function1<? super InputDialogBuilder, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    /** The field's hint. */
    public final void setText(Function1<? super AlertMessageScope, String> text) {
        this.text = text;
    }

    public final void setOnConfirm(Function1<? super String, Boolean> onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        this.field = new EditText(builder.getContext());
        int padding = (int) ColorExtensionsKt.dpToPx(16);
        this.field.setPadding(padding, padding, padding, padding);
        if (this.text != null) {
            this.field.setHint(this.text.invoke(this));
        }
        builder.setView(this.field);
        // This null listener is replaced in onShown. Cancel keeps the default behaviour and simply
        // closes the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setNegativeButton(android.R.string.cancel, null);
    }

    /** The positive button closes the dialog only when onConfirm accepts the text. */
    @Override
    protected void onShown(AlertDialog dialog) {
        // The listener is set on the button itself after the dialog is shown, which bypasses
        // AlertDialog's automatic dismiss. That is why a false answer keeps the dialog open. With
        // no onConfirm set, any text closes it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(button -> {
            String typed = this.field.getText().toString();
            if (this.onConfirm == null || this.onConfirm.invoke(typed)) {
                dialog.dismiss();
            }
        });
    }
}
