/*
 * Ordinals serve as java.text.DateFormat styles, so the order matters.
 */
package com.lorrerel.utils.extension;

public enum DateStyle {
	FULL,
	LONG,
	MEDIUM,
	SHORT
}
