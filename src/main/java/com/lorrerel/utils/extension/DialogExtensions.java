/*
 * Sizes and styles plain dialogs and hands bottom sheet fragments to BottomSheetStyler.
 * setDialogSize picks a window layout from the device type and orientation, then applies the
 * window style that the configured app type calls for. Its mask overload lets callers clear width
 * or height so that screen sizes are used instead. configureBottomSheet acts only when the
 * fragment already holds a BottomSheetDialog, so it must be called after the fragment's dialog
 * exists.
 */
package com.lorrerel.utils.extension;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.Window;

import androidx.cardview.widget.CardView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lorrerel.MainApp;
import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.tradethepool.R;
import com.lorrerel.utils.settings.AppType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DialogExtensions {

	public static void showSoftInput(Dialog dialog) {
		Window window = dialog.getWindow();
		if (window != null) {
			// Always show the soft keyboard
			window.setSoftInputMode(5);
		}
	}

	/**
	 * Sizes the dialog for the device and orientation and applies the window style of the app type.
	 */
	public static void setDialogSize(Dialog dialog, Integer width, Integer height) {
		// A missing height defaults to the screen height; a missing width defaults to the screen
		// width, which on a landscape phone becomes the window height.
		int dialogHeight = (height != null) ? height.intValue() : MainApp.Companion.getScreenHeight();
		int landscapeHeight = (width != null) ? width.intValue() : MainApp.Companion.getScreenWidth();
		Window window;
		// Tablets get the fixed dialog_tablet_width and the chosen height in either orientation.
		if (ViewExtensions.isTablet()) {
			window = dialog.getWindow();
			if (window != null) {
				int tabletWidth = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_tablet_width);
				window.setLayout(tabletWidth, dialogHeight);
			}
		} else {
			boolean isLandscape = false;
			Activity ownerActivity = dialog.getOwnerActivity();
			if (ownerActivity != null) {
				Resources resources = ownerActivity.getResources();
				if (resources != null) {
					Configuration configuration = resources.getConfiguration();
					if (configuration != null && configuration.orientation == 2) {
						isLandscape = true;
					}
				}
			}

			// -1 is MATCH_PARENT, so phones fill the width. In landscape, the height comes from
			// the width argument; for example, a null width on an 800 px wide screen gives a
			// height of 800.
			if (isLandscape) {
				window = dialog.getWindow();
				if (window != null) {
					window.setLayout(-1, landscapeHeight);
				}
			} else {
				window = dialog.getWindow();
				if (window != null) {
					window.setLayout(-1, dialogHeight);
				}
			}
		}

		AppType appType = SettingsHolder.FeatureFlags.getAppType();
		// Trading apps and any other type get the default window style and an 8 dp dialogCard
		// radius. Investing apps get their own style, and the card keeps its radius.
		switch (appType) {
			case TRADING_APP:
			case TRADING_PORTFOLIO_APP: {
				window = dialog.getWindow();
				if (window != null) {
					FragmentBindingKt.applyDefaultStyle(window);
				}

				CardView card = (CardView) dialog.findViewById(R.id.dialogCard);
				if (card != null) {
					card.setRadius(ColorExtensionsKt.dpToPx(8));
				}
				break;
			}
			case INVESTING_APP:
			case INVESTING_PORTFOLIO_APP:
				window = dialog.getWindow();
				if (window != null) {
					FragmentBindingKt.applyInvestingStyle(window);
				}
				break;
			default: {
				window = dialog.getWindow();
				if (window != null) {
					FragmentBindingKt.applyDefaultStyle(window);
				}

				CardView card = (CardView) dialog.findViewById(R.id.dialogCard);
				if (card != null) {
					card.setRadius(ColorExtensionsKt.dpToPx(8));
				}
			}
		}
	}

	public static void setDialogSize(Dialog dialog, Integer width, Integer height, int mask, Object unused) {
		// Bit 1 clears width and bit 2 clears height, so the screen size is used in their place.
		if ((mask & 1) != 0) {
			width = null;
		}

		if ((mask & 2) != 0) {
			height = null;
		}

		DialogExtensions.setDialogSize(dialog, width, height);
	}

	/**
	 * Applies the init block to customize the {@link BottomSheetDialog} behavior, including size and style.
	 */
	public static void configureBottomSheet(BottomSheetDialogFragment fragment, Function1<? super BottomSheetStyler, Unit> init) {
		// A null fragment, a fragment with no dialog yet, or a dialog of another type leaves
		// everything unchanged.
		Dialog fragmentDialog = fragment != null ? fragment.getDialog() : null;
		BottomSheetDialog bottomSheetDialog;
		if (fragmentDialog instanceof BottomSheetDialog) {
			bottomSheetDialog = (BottomSheetDialog) fragmentDialog;
		} else {
			bottomSheetDialog = null;
		}

		if (bottomSheetDialog != null) {
			(new BottomSheetStyler(init)).configure(bottomSheetDialog);
		}
	}
}
