/*
 * A bottom sheet callback that BottomSheetStyler.configure registers. On each slide step, it
 * passes the sheet's current top to BottomSheetStyler.applySheetAppearance, which updates the dim,
 * the corners and the status bar color. State changes are ignored.
 */
package com.lorrerel.utils.extension;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class SheetAppearanceCallback extends BottomSheetBehavior.BottomSheetCallback {
	final BottomSheetDialog dialog;
	final BottomSheetStyler styler;
	final FrameLayout layout;

	SheetAppearanceCallback(BottomSheetDialog dialog, BottomSheetStyler styler, FrameLayout layout) {
		this.dialog = dialog;
		this.styler = styler;
		this.layout = layout;
	}

    @Override
    public void onStateChanged(View view, int newState) {
    }

    @Override
    public void onSlide(View view, float slideOffset) {
        BottomSheetStyler.applySheetAppearance(dialog, styler, layout, view.getTop());
    }
}
