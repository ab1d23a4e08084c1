/*
 * Two display modes; ModeDefaults.defaultMode returns NONE.
 */
package com.lorrerel.utils.extension;

public enum DisplayMode {
	NONE, ALIOR
}
