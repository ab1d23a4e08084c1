/*
 * Adds an underline to a button's text while keeping its other paint flags.
 */
package com.lorrerel.utils.extension;

import android.widget.Button;

public final class ButtonStyles {

	public static void applyUnderline(Button button) {
		// 8 is Paint.UNDERLINE_TEXT_FLAG
		button.setPaintFlags(button.getPaintFlags() | 8);
	}

}
