/*
 * Lays the items out as round colour swatches, in rows of six inside a vertical LinearLayout that
 * build creates. setItems replaces both the items and the current one. itemColor turns each item
 * into an ARGB int, and onItemSelected receives the tapped item. Every swatch's click listener
 * closes the dialog through dismiss, whether or not a listener is set.
 */
package com.lorrerel.view.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.lorrerel.utils.extension.ColorExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The grid dialog of ViewStack.showGrid, over values of type T; it becomes the active dialog. Its
 * items show as swatches of their colour (by default the item is the ARGB colour), the current one
 * ringed; a tap picks the item and closes the dialog.
 */
public final class GridDialog<T> extends BaseAlertDialog {
    private static final int COLUMNS = 6;
    private final List<T> items = new ArrayList<>();
    private T current;
    /**
     * The default cast only works when T is Integer. Any other item type needs setItemColor before
     * build, or the cast throws ClassCastException.
     */
    private Function1<? super T, Integer> itemColor = item -> (Integer) item;
    private Function1<? super T, Unit> onItemSelected;

    public GridDialog(Function1<? super GridDialog<T>, Unit> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        init.invoke(this);
    }

    public void setItems(List<? extends T> items, T current) {
        // The elements are copied into this dialog's own list, so later changes to the caller's
        // list do not reach the grid.
        this.items.clear();
        this.items.addAll(items);
        this.current = current;
    }

    public void setItemColor(Function1<? super T, Integer> itemColor) {
        this.itemColor = itemColor;
    }

    public void setOnItemSelected(Function1<? super T, Unit> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @Override
    protected void build(AlertDialog.Builder builder) {
        Context context = builder.getContext();
        int size = (int) ColorExtensionsKt.dpToPx(40);
        int margin = (int) ColorExtensionsKt.dpToPx(6);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every multiple of COLUMNS. For example, 14 items give rows of 6,
            // 6 and 2, and an empty list adds no rows at all.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            T item = items.get(i);
            int color = itemColor.invoke(item);
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            swatch.setColor(color);
            // equals is called on the item with current as its argument, so a null current rings
            // no swatch.
            if (item.equals(current)) {
                // The ring is half the margin wide, about 3 dp after the integer division.
                swatch.setStroke(margin / 2, Color.GRAY);
            }
            View cell = new View(context);
            cell.setBackground(swatch);
            // The mask drops the alpha byte, so 0x80FF0000 is described as #FF0000.
            cell.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            cell.setOnClickListener(clicked -> {
                if (onItemSelected != null) {
                    onItemSelected.invoke(item);
                }
                dismiss();
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(cell, params);
        }
        builder.setView(grid);
    }
}
