/*
 * Shows its values as a single-choice list: the titles supplier gives the row texts and the values
 * supplier gives the values, matched by position. All suppliers are read once, when build runs,
 * and the click handler uses the values list from that moment.
 */
package com.lorrerel.investing.dialogs;

import androidx.appcompat.app.AlertDialog;

import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A selection (DialogManager.showSelection), stacked on the current dialog: the titles of its
 * values in a list, the default one checked; a tap hands its value to onItemSelected and closes
 * the dialog. Without titles it is a plain alert.
 */
public final class SelectionDialog<T> extends BaseAlertDialog {
    private Function0<? extends T> itemDefault;
    private Function0<? extends List<String>> itemsTitle;
    private Function0<? extends List<? extends T>> itemsValue;
    private Function1<? super T, Unit> onItemSelected;

    public SelectionDialog(Function1<? super SelectionDialog<T>, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    public final void itemDefault(Function0<? extends T> itemDefault) {
        this.itemDefault = itemDefault;
    }

    public final void itemsTitle(Function0<? extends List<String>> itemsTitle) {
        this.itemsTitle = itemsTitle;
    }

    public final void itemsValue(Function0<? extends List<? extends T>> itemsValue) {
        this.itemsValue = itemsValue;
    }

    public final void onItemSelected(Function1<? super T, Unit> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        if (itemsTitle == null) {
            super.build(builder);
            return;
        }
        // A missing values supplier gives an empty list, so a tap only closes the dialog.
        List<? extends T> values = itemsValue != null ? itemsValue.invoke() : java.util.Collections.emptyList();
        // indexOf gives the checked row, or -1 (no row checked) when the default is not among the
        // values; for example, values [A, B, C] with default B check row 1.
        T checked = itemDefault != null ? itemDefault.invoke() : null;
        builder.setSingleChoiceItems(itemsTitle.invoke().toArray(new CharSequence[0]), values.indexOf(checked), (dialog, which) -> {
            // Rows beyond the values, when there are more titles than values, close the dialog
            // without a callback.
            if (onItemSelected != null && which < values.size()) {
                onItemSelected.invoke(values.get(which));
            }
            dialog.dismiss();
        });
    }
}
