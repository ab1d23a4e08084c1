/*
 * Supplies the default DisplayMode, which is NONE.
 */
package com.lorrerel.utils.extension;

public final class ModeDefaults {

	public static DisplayMode defaultMode() {
		return DisplayMode.NONE;
	}

}
