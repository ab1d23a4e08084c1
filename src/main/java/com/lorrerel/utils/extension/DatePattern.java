/*
 * Skeletons that DateExtensions.formatDate passes to DateFormat.getBestDateTimePattern, which
 * reorders them for a locale; getPattern returns the raw string.
 */
package com.lorrerel.utils.extension;

public enum DatePattern {
	ddMMyyyyHHmmss("dd-MM-yyyy HH:mm:ss"),
	ddMMyyyyHHmm("dd-MM-yyyy HH:mm"),
	ddMMyyyyhmma("dd-MM-yyyy h:mm a"),
	MMMMyyyy("MMMM-yyyy"),
	MMyyyy("MM-yyyy"),
	ddMMyyyy("dd-MM-yyyy"),
	H("H"),
	ha("h a"),
	dMMM("dMMM"),
	MMM("MMM"),
	yyyy("yyyy"),
	HHmmss("HH:mm:ss"),
	HHmmssSSS("HH:mm:ss:SSS"),
	ddMM("ddMM"),
	MMMM("MMMM");

	DatePattern(String pattern) {
		this.pattern = pattern;
	}

	private final String pattern;

	public final String getPattern() {
		return pattern;
	}
}
