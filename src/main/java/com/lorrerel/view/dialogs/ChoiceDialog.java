/*
 * Holds four lambdas that the setters fill in during the init block. build later reads the title,
 * value and default lambdas, pairs titles with values by index and marks the default's index as
 * checked. The click listener maps the tapped index back to a value, hands it to choice and then
 * always dismisses the list.
 */
package com.lorrerel.view.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * A single-choice list (ViewStack.showChoice): each title stands for the value at the same index.
 * The default value is checked; tapping an item reports its value to choice and closes the list.
 */
public final class ChoiceDialog<T> extends BaseAlertDialog {
    private Function1<? super AlertMessageScope, ? extends T> itemDefault;
    private Function1<? super AlertMessageScope, ? extends List<String>> itemsTitle;
    private Function1<? super AlertMessageScope, ? extends List<? extends T>> itemsValue;
    private Function1<? super T, Unit> choice;

    public ChoiceDialog(Function1<? super ChoiceDialog<T>, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    public final void itemDefault(Function1<? super AlertMessageScope, ? extends T> itemDefault) {
        this.itemDefault = itemDefault;
    }

    public final void itemsTitle(Function1<? super AlertMessageScope, ? extends List<String>> itemsTitle) {
        this.itemsTitle = itemsTitle;
    }

    public final void itemsValue(
            Function1<? super AlertMessageScope, ? extends List<? extends T>> itemsValue) {
        this.itemsValue = itemsValue;
    }

    public final void choice(Function1<? super T, Unit> choice) {
        this.choice = choice;
    }

    /**
     * The lists are read at show time. No item is checked when the default is not among the
     * values; a title without a value reports nothing.
     */
    @Override
    protected void build(AlertDialog.Builder builder) {
        // A missing lambda gives an empty list instead of null, so the indexing below needs no
        // null checks.
        List<String> titles = this.itemsTitle != null
                ? this.itemsTitle.invoke(this)
                : CollectionsKt.<String>emptyList();
        List<? extends T> values = this.itemsValue != null
                ? this.itemsValue.invoke(this)
                : CollectionsKt.<T>emptyList();
        T selected = this.itemDefault != null ? this.itemDefault.invoke(this) : null;
        // indexOf compares with equals, so with values [5, 10] and default 10 it gives 1 and the
        // second row starts checked.
        int checked = values.indexOf(selected);
        String[] items = titles.toArray(new String[0]);
        builder.setSingleChoiceItems(items, checked, (DialogInterface dialog, int which) -> {
            // which indexes the titles, so with titles [A, B, C] and values [1, 2], tapping C
            // skips choice, and the dismiss below still runs.
            if (this.choice != null && which < values.size()) {
                this.choice.invoke(values.get(which));
            }
            dialog.dismiss();
        });
    }
}
