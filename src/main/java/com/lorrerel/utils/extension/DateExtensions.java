/*
 * Date arithmetic and locale-aware formatting built on Calendar, java.text.DateFormat, and
 * Android's DateFormat and DateUtils. When no locale is given, the formatters take it from the app
 * settings; when no time zone is given, they keep the formatter's default zone. Each overload with
 * an int mask clears the arguments its bits name to null before delegating. The relative
 * formatters show DateUtils' day-resolution text for today and yesterday and fall back to the
 * absolute formatters for other dates.
 */
package com.lorrerel.utils.extension;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.lorrerel.core.data.settings.SettingsHolder;
import com.lorrerel.profinanceapi.ApiAccess;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class DateExtensions {
	public static int getDayOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static Date tomorrow(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	/**
	 * Splits date minus other into whole days plus remaining hours, minutes and seconds. For
	 * example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. If other is later, every
	 * part comes out zero or negative, because Java division and % keep the sign.
	 */
	public static DateContainer timeDifference(Date date, Date other) {
		long difference = date.getTime() - other.getTime();
		long seconds = difference / 1000L % 60L;
		long minutes = difference / 60000L % 60L;
		long hours = difference / 3600000L % 24L;
		long days = TimeUnit.MILLISECONDS.toDays(difference);
		return new DateContainer(days, hours, minutes, seconds);
	}

	public static String formatDate(Date date, DatePattern pattern, Locale locale, TimeZone timeZone) {
		Locale patternLocale;
		if (locale == null) {
			patternLocale = ApiAccess.AppContext.getSettings().getLocale();
		} else {
			patternLocale = locale;
		}

		// The enum pattern is a skeleton that is reordered for patternLocale, while month and day
		// names are rendered in the app locale from SettingsHolder.
		String bestPattern = DateFormat.getBestDateTimePattern(patternLocale, pattern.getPattern());
		SimpleDateFormat sdf = new SimpleDateFormat(bestPattern, SettingsHolder.FeatureFlags.getAppLocale());
		if (timeZone != null) {
			sdf.setTimeZone(timeZone);
		}

		return sdf.format(date);
	}

	public static String formatDate(Date date, DatePattern pattern, Locale locale, TimeZone timeZone, int mask, Object unused) {
		// Bit 2 clears locale and bit 4 clears time zone; bit 1 has no effect here.
		if ((mask & 2) != 0) {
			locale = null;
		}

		if ((mask & 4) != 0) {
			timeZone = null;
		}

		return formatDate(date, pattern, locale, timeZone);
	}

	public static String formatRelative(Date date, DatePattern pattern, Locale locale) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		long nowMillis = now.getTime().getTime();
		// Relative text is computed for every date but used only for today or yesterday, judged by
		// calendar year and day of year in the default time zone.
		CharSequence relative = DateUtils.getRelativeTimeSpanString(date.getTime(), nowMillis, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
		boolean isToday = calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) & calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
		boolean isYesterday = calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) & calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
		// Other dates go through formatDate with no time zone, so the formatter's default zone
		// applies.
		return isToday | isYesterday ? relative.toString() : formatDate(date, pattern, locale, null);
	}

	public static String formatRelative(Date date, DatePattern pattern, Locale locale, int mask, Object unused) {
		if ((mask & 2) != 0) {
			locale = null;
		}

		return formatRelative(date, pattern, locale);
	}

	public static String formatDateTime(Date date, DateStyle dateStyle, DateStyle timeStyle, Locale locale, TimeZone timeZone) {
		return formatDateOnly(date, dateStyle, locale, timeZone) + " " + formatTimeOnly(date, timeStyle, locale, timeZone);
	}

	public static String formatDateTime(Date date, DateStyle dateStyle, DateStyle timeStyle, Locale locale, TimeZone timeZone, int mask, Object unused) {
		// In this overload, bits 4 and 8 clear locale and time zone.
		if ((mask & 4) != 0) {
			locale = null;
		}

		if ((mask & 8) != 0) {
			timeZone = null;
		}

		return formatDateTime(date, dateStyle, timeStyle, locale, timeZone);
	}

	public static String formatDateTimeRelative(Date date, DateStyle dateStyle, DateStyle timeStyle, Locale locale) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		Calendar now = Calendar.getInstance();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		long nowMillis = now.getTime().getTime();
		CharSequence relative = DateUtils.getRelativeTimeSpanString(date.getTime(), nowMillis, DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
		boolean isToday = calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR) & calendar.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
		boolean isYesterday = calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) & calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR);
		// For today or yesterday, the result is the relative text, a space, and the time only;
		// other dates get the full date and time.
		return isToday | isYesterday ? relative + " " + formatTimeOnly(date, timeStyle, locale, null) : formatDateTime(date, dateStyle, timeStyle, locale, null);
	}

	public static String formatDateTimeRelative(Date date, DateStyle dateStyle, DateStyle timeStyle, Locale locale, int mask, Object unused) {
		if ((mask & 4) != 0) {
			locale = null;
		}

		return formatDateTimeRelative(date, dateStyle, timeStyle, locale);
	}

	public static String formatDateOnly(Date date, DateStyle style, Locale locale, TimeZone timeZone) {
		// style.ordinal() is passed as the java.text.DateFormat style, so FULL, LONG, MEDIUM and
		// SHORT map to the constants 0 to 3 in that order.
		java.text.DateFormat dateFormat = java.text.DateFormat.getDateInstance(style.ordinal(),
				locale == null ? ApiAccess.AppContext.getSettings().getLocale() : locale);
		if (timeZone != null) {
			dateFormat.setTimeZone(timeZone);
		}

		return dateFormat.format(date);
	}

	public static String formatDateOnly(Date date, DateStyle style, Locale locale, TimeZone timeZone, int mask, Object unused) {
		if ((mask & 2) != 0) {
			locale = null;
		}

		if ((mask & 4) != 0) {
			timeZone = null;
		}

		return formatDateOnly(date, style, locale, timeZone);
	}

	/**
	 * count may be negative, and Calendar rolls over months and years; for example, January 31
	 * plus 1 gives February 1.
	 */
	public static Date addDays(Date date, int count) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DATE, count);
		return cal.getTime();
	}

	public static String formatTimeOnly(Date date, DateStyle style, Locale locale, TimeZone timeZone) {
		java.text.DateFormat timeFormat = java.text.DateFormat.getTimeInstance(style.ordinal(),
				locale == null ? ApiAccess.AppContext.getSettings().getLocale() : locale);
		if (timeZone != null) {
			timeFormat.setTimeZone(timeZone);
		}

		return timeFormat.format(date);
	}

	public static String formatTimeOnly(Date date, DateStyle style, Locale locale, TimeZone timeZone, int mask, Object unused) {
		if ((mask & 2) != 0) {
			locale = null;
		}

		if ((mask & 4) != 0) {
			timeZone = null;
		}

		return formatTimeOnly(date, style, locale, timeZone);
	}
}
