/*
 * Holds a duration split into days, hours, minutes and seconds, as returned by
 * DateExtensions.timeDifference. equals and hashCode both use all four fields, so two containers
 * with the same parts are equal and hash alike, which keeps them usable as map keys.
 */
package com.lorrerel.utils.extension;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DateContainer {
	private long days;
	private long hours;
	private long minutes;
	private long seconds;

	public DateContainer() {
		this(0L, 0L, 0L, 0L, 15, null);
	}

	public DateContainer(long days, long hours, long minutes, long seconds) {
		this.days = days;
		this.hours = hours;
		this.minutes = minutes;
		this.seconds = seconds;
	}

	/**
	 * Each mask bit zeroes one part: 1 days, 2 hours, 4 minutes, 8 seconds. The no-argument
	 * constructor passes 15, which zeroes all four.
	 */
	public DateContainer(long days, long hours, long minutes, long seconds, int mask, DefaultConstructorMarker unused) {
		this((mask & 1) != 0 ? 0L : days, (mask & 2) != 0 ? 0L : hours, (mask & 4) != 0 ? 0L : minutes, (mask & 8) != 0 ? 0L : seconds);
	}

	public long getDays() {
		return days;
	}

	public long getHours() {
		return hours;
	}

	public long getMinutes() {
		return minutes;
	}

	public long getSeconds() {
		return seconds;
	}

	@Override
	public String toString() {
		return "DateContainer(days=" + days + ", hours=" + hours + ", minutes=" + minutes + ", seconds=" + seconds + ')';
	}

	@Override
	public int hashCode() {
		return ((((Long.hashCode(days) * 31 + Long.hashCode(hours)) * 31 + Long.hashCode(minutes)) * 31) + Long.hashCode(seconds));
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof DateContainer) {
				DateContainer that = (DateContainer) other;
				return days != that.days ? false : (hours != that.hours ? false : (minutes != that.minutes ? false : seconds == that.seconds));
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
}
