/*
 * Tints a drawable with one color in SRC_IN mode, so the color replaces its pixels while their
 * alpha is kept. API 29 and up use BlendModeColorFilter.
 */
package com.lorrerel.utils.extension;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class DrawableExtensions {
	public static void tint(Drawable drawable, int color) {
		if (Build.VERSION.SDK_INT >= 29) {
			drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_IN));
		} else {
			drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}

	}
}
