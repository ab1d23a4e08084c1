/*
 * Declares the instrument picker dialog. Its constructor rejects a null init block and runs it on
 * the new instance, so the caller configures it before it is shown.
 */
package com.lorrerel.view.dialogs.instrument;

import com.lorrerel.view.dialogs.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * An instrument picker (ViewStack.showInstrumentPicker); it becomes the active dialog.
 */
public final class InstrumentPickerDialog extends BaseAlertDialog {
    public InstrumentPickerDialog(Function1<? super InstrumentPickerDialog, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
