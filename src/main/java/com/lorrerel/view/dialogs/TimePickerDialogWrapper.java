/*
 * Declares TimePickerDialogWrapper. Its constructor rejects a null init block and runs it on the
 * new instance, which sets up whichever of its two uses applies.
 */
package com.lorrerel.view.dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The info dialog of ViewStack.showInfo and the time picker of DialogManager.showTimePicker.
 */
public final class TimePickerDialogWrapper extends BaseAlertDialog {
    public TimePickerDialogWrapper(Function1<? super TimePickerDialogWrapper, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }
}
