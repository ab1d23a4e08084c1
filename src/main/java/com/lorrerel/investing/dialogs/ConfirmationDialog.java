/*
 * Configures a confirmation from a builder block run in the constructor. The title, positive title
 * and positive action go straight to the base dialog, while the other settings are stored as
 * suppliers. Those suppliers are invoked only in build and onShown, so the dialog shows their
 * values at that moment, not when they were set. When items were given, the order lines are set as
 * the message after the base build, so they replace any message it set.
 */
package com.lorrerel.investing.dialogs;

import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lorrerel.core.ui.model.CellValue;
import com.lorrerel.core.ui.settings.ItemTypes;
import com.lorrerel.profinanceapi.model.trading.Instrument;
import com.lorrerel.tradethepool.R;
import com.lorrerel.view.dialogs.BaseAlertDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The primary confirmation (DialogManager.showPrimary): title, message and the button that confirms;
 * or, for an order, its symbol and summary lines with Send and Discard (the order ticket).
 */
public final class ConfirmationDialog extends BaseAlertDialog {
    public ConfirmationDialog(Function1<? super ConfirmationDialog, Unit> init) {
        super(R.style.InvestingDialogStyle);
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    private Function0<String> positiveTitle;
    private Function0<String> negativeTitle;
    private Function0<? extends Instrument> symbol;
    private Function0<? extends List<? extends ItemTypes<?>>> items;
    private Function0<Integer> color;
    private Function0<Unit> onNegative;

    public final void title(Function0<String> title) {
        setTitle(scope -> title.invoke());
    }

    public final void symbol(Function0<? extends Instrument> symbol) {
        this.symbol = symbol;
    }

    public final void items(Function0<? extends List<? extends ItemTypes<?>>> items) {
        this.items = items;
    }

    public final void color(Function0<Integer> color) {
        this.color = color;
    }

    public final void positiveTitle(Function0<String> positiveTitle) {
        this.positiveTitle = positiveTitle;
        setPositiveButtonName(scope -> positiveTitle.invoke());
    }

    public final void negativeTitle(Function0<String> negativeTitle) {
        this.negativeTitle = negativeTitle;
    }

    public final void onPositive(Function0<Unit> onPositive) {
        setOnPositive(onPositive);
    }

    public final void onNegative(Function0<Unit> onNegative) {
        this.onNegative = onNegative;
    }

    /** The order's symbol, then one line per summary item that has a value. */
    @Override
    protected void build(AlertDialog.Builder builder) {
        super.build(builder);
        if (this.items != null) {
            List<String> lines = new ArrayList<>();
            // The symbol line comes first, and only when its supplier returns an instrument.
            if (this.symbol != null && this.symbol.invoke() != null) {
                lines.add(this.symbol.invoke().getName());
            }
            for (ItemTypes<?> item : this.items.invoke()) {
                Object title = item.title();
                // Only items whose title is a CellValue add a line, written as title, colon,
                // value; with none of them and no symbol, the message is empty.
                if (title instanceof CellValue) {
                    lines.add(((CellValue) title).getTitle() + ": " + ((CellValue) title).getValue());
                }
            }
            builder.setMessage(TextUtils.join("\n", lines));
        }
        // Without a negative title no negative button is added, even if onNegative was set.
        if (this.negativeTitle != null) {
            builder.setNegativeButton(this.negativeTitle.invoke(), (dialog, which) -> {
                if (this.onNegative != null) {
                    this.onNegative.invoke();
                }
            });
        }
    }

    @Override
    protected void onShown(AlertDialog dialog) {
        // Colors the positive button once the dialog is shown, reading the color int from its
        // supplier at that moment.
        if (this.color != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(this.color.invoke());
        }
    }
}
