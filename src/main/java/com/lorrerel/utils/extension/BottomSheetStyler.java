/*
 * Styles a Material bottom sheet dialog from flags that an init function sets on a new
 * BottomSheetStyler, and configure applies them all at once: background color, width and height,
 * an optional drag handle, rounded corners, and the behavior's peek height, state and collapse
 * settings. configure also registers a SheetAppearanceCallback and a global layout listener. Both
 * pass the sheet's current top into updateSheetAppearance, which switches the dim, the rounded
 * outline and the status bar color. The layout listener and that method share laidOutTop, so a
 * layout pass triggers an update only when the position has changed. The flags must be set before
 * configure, which reads them only once.
 */
package com.lorrerel.utils.extension;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lorrerel.MainApp;
import com.lorrerel.architecturalpattern.mvp.RoundedOutlineProvider;
import com.lorrerel.tradethepool.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Extension for {@link com.google.android.material.bottomsheet.BottomSheetDialogFragment}, applies common parameters to style bottom sheets.
 */
public final class BottomSheetStyler {

	private static void onGlobalLayout(FrameLayout layout, BottomSheetDialog dialog, BottomSheetStyler styler) {
		// Only a moved sheet is updated: the update changes the window's dim, which lays the
		// window out again and so would run this without end.
		if (layout.getTop() != styler.laidOutTop) {
			styler.laidOutTop = layout.getTop();
			updateSheetAppearance(dialog, styler, layout, layout.getTop());
		}
	}

	/**
	 * Called by SheetAppearanceCallback on each slide step. Unlike onGlobalLayout, it neither
	 * checks nor updates laidOutTop, so every slide offset restyles the sheet.
	 */
	public static void applySheetAppearance(BottomSheetDialog dialog, BottomSheetStyler styler, FrameLayout layout, int top) {
		updateSheetAppearance(dialog, styler, layout, top);
	}

	/**
	 * Set by the init function and read only by configure. Changing them after configure has no
	 * effect on the dialog.
	 */
	private boolean showDragHandle;
	private boolean roundedCorners;
	private boolean fitToContents = true;
	private int initialState = BottomSheetBehavior.STATE_EXPANDED;
	private boolean skipCollapsed;
	private boolean fullHeight;
	/**
	 * Top of the sheet at the last handled layout pass. Starting at -1 makes the first pass with
	 * any other top run an update.
	 */
	private int laidOutTop = -1;

	/**
	 * The init function runs at once against this instance, so configure sees its flags. For
	 * example, an init that calls enableDragHandle and skipCollapsed yields a sheet that has a
	 * handle and closes when dragged down.
	 */
	public BottomSheetStyler(Function1<? super BottomSheetStyler, Unit> init) {
		init.invoke(this);
	}

	public final void enableDragHandle() {
		showDragHandle = true;
	}

	public final void enableRoundedCorners() {
		roundedCorners = true;
	}

	public final void enableFitToContents() {
		fitToContents = true;
	}

	public final void setCollapsedState() {
		initialState = BottomSheetBehavior.STATE_COLLAPSED;
	}

	public final void expanded() {
		initialState = BottomSheetBehavior.STATE_EXPANDED;
	}

	/** Dragged down, the sheet closes rather than stopping at its peek height. */
	public final void skipCollapsed() {
		skipCollapsed = true;
	}

	/** The sheet takes the screen's whole height. */
	public final void fullHeight() {
		fullHeight = true;
	}

	/**
	 * Colors the owner activity's window, not the dialog's. A dialog with no owner activity leaves
	 * the status bar unchanged.
	 */
	private void applyStatusBarColor(BottomSheetDialog dialog, int colorAttr) {
		Activity activity = dialog.getOwnerActivity();
		if (activity == null) return;
		Window window = activity.getWindow();
		Context context = activity;
		window.setStatusBarColor(ContextExtensionsKt.resolveColor(context, colorAttr));
	}

	private void applyRoundedOutline(FrameLayout layout) {
		if (layout != null) {
			float radius = ColorExtensionsKt.dpToPx(8);
			layout.setOutlineProvider(new RoundedOutlineProvider(radius));
		}
		if (layout != null) {
			layout.setClipToOutline(true);
		}
	}

	private void removeRoundedOutline(FrameLayout layout) {
		if (layout != null) {
			layout.setClipToOutline(false);
		}
		if (layout != null) {
			layout.setOutlineProvider(null);
		}
	}

	// Removes dim and rounded corners once the sheet reaches the top edge, otherwise restores them.
	// The dim is set only when it changes: setting it lays the window out again, which would call
	// onGlobalLayout again without end.
	private static void updateSheetAppearance(BottomSheetDialog dialog, BottomSheetStyler styler, FrameLayout layout, int top) {
		// Tablets and other non-phones keep dim 0.6 and rounded corners at every position. On a
		// phone, a sheet whose top reaches 0 gets no dim and square corners. This happens whether
		// or not enableRoundedCorners was called.
		if (top > 0 || !ViewExtensions.isPhone()) {
			styler.applyRoundedOutline(layout);
			Window window = dialog.getWindow();
			if (window != null) {
				if (window.getAttributes().dimAmount != 0.6F) window.setDimAmount(0.6F);
			}
		} else {
			Window window = dialog.getWindow();
			if (window != null) {
				if (window.getAttributes().dimAmount != 0.0F) window.setDimAmount(0.0F);
			}
			styler.removeRoundedOutline(layout);
		}
		styler.applyStatusBarColor(dialog, R.attr.color_primary);
	}

	public final void configure(BottomSheetDialog dialog) {
		// The sheet container inside the dialog. If it is absent, sizing, the handle, the corners
		// and the layout listener are skipped, but the behavior settings at the end still apply.
		FrameLayout layout = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
		if (layout != null) {
			int color = ContextExtensionsKt.resolveColor(dialog.getContext(), R.attr.color_primary);
			layout.setBackgroundColor(color);
		}
		ViewGroup.LayoutParams layoutParams;
		if (layout != null) {
			layoutParams = layout.getLayoutParams();
		} else {
			layoutParams = null;
		}
		// Only margin layout params are resized; any other params type skips width and height
		// changes.
		if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
			layoutParams = null;
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
		if (params != null) {
			// Phones in landscape (orientation 2) get the same fixed dialog_tablet_width as
			// tablets; portrait phones fill the width (-1 below).
			boolean useTabletWidth = ViewExtensions.isTablet();
			if (!useTabletWidth) {
				Activity ownerActivity = dialog.getOwnerActivity();
				if (ownerActivity != null) {
					Resources resources = ownerActivity.getResources();
					if (resources != null) {
						Configuration configuration = resources.getConfiguration();
						if (configuration != null && configuration.orientation == 2) {
							useTabletWidth = true;
						}
					}
				}
			}

			if (fullHeight) {
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
			if (!useTabletWidth) {
				params.width = -1;
			} else {
				params.width = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_tablet_width);
			}
			layout.setLayoutParams(params);
		}
		// A 40 by 4 dp rounded bar, centered 8 dp below the top, inside a full-width wrapper that
		// is added as the container's last child.
		if (showDragHandle) {
			CardView dragHandle = new CardView(dialog.getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) ColorExtensionsKt.dpToPx(40), (int) ColorExtensionsKt.dpToPx(4));
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			lp.topMargin = (int) ColorExtensionsKt.dpToPx(8);
			dragHandle.setLayoutParams(lp);
			int handleColor = ContextExtensionsKt.resolveColor(dialog.getContext(), R.attr.color_bottom_sheet_control);
			dragHandle.setCardBackgroundColor(handleColor);
			dragHandle.setRadius(ColorExtensionsKt.dpToPx(8));
			FrameLayout wrapper = new FrameLayout(dialog.getContext());
			wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			wrapper.addView(dragHandle);
			if (layout != null) {
				layout.addView(wrapper);
			}
		}
		if (roundedCorners) {
			if (layout != null) {
				float radius = ColorExtensionsKt.dpToPx(8);
				layout.setOutlineProvider(new RoundedOutlineProvider(radius));
			}
			if (layout != null) {
				layout.setClipToOutline(true);
			}
		}
		// The slide callback covers drags, and the layout listener covers layout changes that
		// happen without a slide.
		dialog.getBehavior().addBottomSheetCallback(new SheetAppearanceCallback(dialog, this, layout));
		if (layout != null) {
			ViewTreeObserver observer = layout.getViewTreeObserver();
			if (observer != null) {
				observer.addOnGlobalLayoutListener(() -> onGlobalLayout(layout, dialog, this));
			}
		}
		// Peek height is 70% of the screen height; for example, 2000 px gives 1400.
		// setCollapsedState leaves the sheet at this height.
		dialog.getBehavior().setPeekHeight((int) (MainApp.Companion.getScreenHeight() * 0.7D));
		dialog.getBehavior().setSkipCollapsed(skipCollapsed);
		dialog.getBehavior().setState(initialState);
		dialog.getBehavior().setFitToContents(fitToContents);
	}

}
