/*
 * Each constant names a date range and produces its start and end as Calendars in the time zone
 * from ApiAccess.AppContext. Every constant builds its start from getStartCalendar (midnight
 * today) and shifts it. Constants that override getEndDate start from the base end (23:59:59.999
 * today) and adjust it. Both helpers create a new Calendar per call, so each override mutates its
 * own copy. toString returns the localized label, so the enum can be shown directly wherever it is
 * turned into a string.
 */
package com.lorrerel.utils.settings;

import com.lorrerel.core.common.resources.StringResources;
import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.tradethepool.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;

public enum DatePeriod {
    /**
     * Starts at midnight yesterday. In Calendar, field 6 is DAY_OF_YEAR.
     */
    ONE_DAY_AGO("ONE_DAY_AGO", R.string.calendar_one_day_ago) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            calendar.add(6, -1);
            return calendar;
        }

        public Calendar getEndDate() {
            Calendar superDate = super.getEndDate();
            // Fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. Zeroing them moves the end
            // back to the start of today, so the range covers yesterday.
            superDate.set(11, 0);
            superDate.set(12, 0);
            superDate.set(13, 0);
            return superDate;
        }
    },
    /**
     * From midnight two days ago to the end of today. For example, on the 10th the range runs from
     * the 8th through the 10th.
     */
    TWO_DAY_TO_DATE("TWO_DAY_TO_DATE", R.string.select_period_two_day_to_date) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            calendar.add(6, -2);
            return calendar;
        }
    },
    /**
     * From the first day of the current week to the end of today.
     */
    WEEK_TO_DATE("WEEK_TO_DATE", R.string.calendar_week_to_date) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            // Field 7 is DAY_OF_WEEK. Setting it to the calendar's first day of week stays within
            // the current week. Example: on a Wednesday where weeks start on Sunday, the start
            // becomes that Sunday at 00:00.
            calendar.set(7, getStartCalendar$app_TradeThePoolRelease().getFirstDayOfWeek());
            return calendar;
        }

        public Calendar getEndDate() {
            return super.getEndDate();
        }
    },
    /**
     * Covers the eight days before today and excludes today itself.
     */
    WEEK_TO_YESTERDAY("WEEK_TO_YESTERDAY", R.string.calendar_week_to_yesterday) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            // Example: on the 10th, the start is the 2nd at 00:00.
            calendar.add(6, -8);
            return calendar;
        }

        public Calendar getEndDate() {
            // Moves the base end back one day, to 23:59:59.999 yesterday.
            Calendar superDate = super.getEndDate();
            superDate.add(6, -1);
            return superDate;
        }
    },
    /**
     * From the 1st of the current month to the end of today.
     */
    MONTH_TO_DATE("MONTH_TO_DATE", R.string.calendar_month_to_date) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            // Field 5 is DAY_OF_MONTH. Setting it to 1 keeps the time at midnight.
            calendar.set(5, 1);
            return calendar;
        }

        public Calendar getEndDate() {
            return super.getEndDate();
        }
    },
    /**
     * Covers the 31 days before today and excludes today.
     */
    MONTH_TO_YESTERDAY("MONTH_TO_YESTERDAY", R.string.calendar_month_to_yesterday) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            // Example: on March 31st this goes back to February 28th, or 29th in a leap year,
            // because DAY_OF_YEAR arithmetic rolls across months.
            calendar.add(6, -31);
            return calendar;
        }

        public Calendar getEndDate() {
            Calendar superDate = super.getEndDate();
            superDate.add(6, -1);
            return superDate;
        }
    },
    /**
     * From midnight today to the same weekday next week, at 23:59:59.999.
     */
    WEEK_AFTER_DATE("WEEK_AFTER_DATE", R.string.calendar_week_after_date) {
        public Calendar getStartDate() {
            return getStartCalendar$app_TradeThePoolRelease();
        }

        public Calendar getEndDate() {
            Calendar superDate = super.getEndDate();
            // Field 3 is WEEK_OF_YEAR. Adding one moves the end seven days ahead.
            superDate.add(3, 1);
            return superDate;
        }
    },
    /**
     * From midnight today to the end of the day 30 days ahead.
     */
    MONTH_AFTER_DATE("MONTH_AFTER_DATE", R.string.calendar_month_after_date) {
        public Calendar getStartDate() {
            return getStartCalendar$app_TradeThePoolRelease();
        }

        public Calendar getEndDate() {
            Calendar superDate = super.getEndDate();
            superDate.add(6, 30);
            return superDate;
        }
    },
    /**
     * From midnight 30 years ago to the end of today. Field 1 is YEAR.
     */
    ALL("ALL", R.string.calendar_all) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            // A fixed 30-year lookback rather than an open start, so callers always get a concrete
            // date.
            calendar.add(1, -30);
            return calendar;
        }
    },
    /**
     * Uses the base end date, so the range is exactly today, from 00:00:00.000 to 23:59:59.999.
     */
    TODAY("TODAY", R.string.calendar_today) {
        public Calendar getStartDate() {
            return getStartCalendar$app_TradeThePoolRelease();
        }
    },
    /**
     * Same range as TODAY. It differs only in its label resource.
     */
    DAILY("DAILY", R.string.select_period_daily) {
        public Calendar getStartDate() {
            return getStartCalendar$app_TradeThePoolRelease();
        }
    },
    /**
     * From midnight today to the end of the last day of the current week.
     */
    CURRENT_WEEK("CURRENT_WEEK", R.string.calendar_current_week) {
        public Calendar getStartDate() {
            return getStartCalendar$app_TradeThePoolRelease();
        }

        public Calendar getEndDate() {
            Calendar superDate = super.getEndDate();
            // Moving to the first day of the week, then forward six days, lands on the week's last
            // day. Example: on a Wednesday where weeks start on Sunday, the end is that Saturday
            // at 23:59:59.999.
            superDate.set(7, superDate.getFirstDayOfWeek());
            superDate.add(6, 6);
            return superDate;
        }
    },
    NEXT_30_DAYS("NEXT_30_DAYS", R.string.calendar_next_30_days) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            // Starts tomorrow, so today is not included. The end is today plus 30 days, which
            // gives 30 whole days.
            calendar.add(6, 1);
            return calendar;
        }

        public Calendar getEndDate() {
            Calendar superDate = super.getEndDate();
            superDate.add(6, 30);
            return superDate;
        }
    },
    /**
     * From midnight seven days ago to the end of today. It is a rolling week, not the previous
     * calendar week.
     */
    LAST_WEEK("LAST_WEEK", R.string.calendar_last_week) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            // Field 3 is WEEK_OF_YEAR, so minus one moves back exactly seven days.
            calendar.add(3, -1);
            return calendar;
        }
    },
    /**
     * From the same date one month ago to the end of today.
     */
    LAST_1M("LAST_1M", R.string.calendar_last_1m) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            // Field 2 is MONTH. Calendar clamps to the last valid day, so March 31st goes back to
            // February 28th or 29th.
            calendar.add(2, -1);
            return calendar;
        }
    },
    /**
     * Same as LAST_1M but three months back, with the same clamping of day numbers.
     */
    LAST_3M("LAST_3M", R.string.calendar_last_3m) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            calendar.add(2, -3);
            return calendar;
        }
    },
    /**
     * Same as LAST_1M but six months back.
     */
    LAST_6M("LAST_6M", R.string.calendar_last_6m) {
        public Calendar getStartDate() {
            Calendar calendar = getStartCalendar$app_TradeThePoolRelease();
            calendar.add(2, -6);
            return calendar;
        }
    };
    
    public static final DatePeriodCompanion Companion = new DatePeriodCompanion();

    private final String key;
    private final int resourceID;

    DatePeriod(String key, int resourceID) {
        this.key = key;
        this.resourceID = resourceID;
    }

    public final int getResourceID() {
        return resourceID;
    }

    /**
     * Every constant must supply its own start. All of them derive it from getStartCalendar, so
     * starts always fall at 00:00:00.000 in the server zone.
     */
    public abstract Calendar getStartDate();

    public static final class DatePeriodCompanion {
        private DatePeriodCompanion() {
        }
    }

    /**
     * Resolved on every call through StringResources, so the text follows the current resources.
     * Use name() to get the constant's identifier instead.
     */
    public String toString() {
        return StringResources.instance.getString(this.resourceID);
    }

    // Start of the current day (00:00:00.000) in the server time zone
    public final Calendar getStartCalendar$app_TradeThePoolRelease() {
        // Creates a new Calendar on each call. Callers may therefore change it freely, as every
        // getStartDate override does. Fields 11 through 14 are HOUR_OF_DAY, MINUTE, SECOND and
        // MILLISECOND.
        Calendar instance = Calendar.getInstance(ApiAccess.AppContext.getInstance().getTimeZone());
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(ServerApi.se\u2026MILLISECOND, 0)\n        }");
        return instance;
    }

    // End of the current day (23:59:59.999) in the server time zone
    public Calendar getEndDate() {
        // Also a new Calendar per call. Overrides call super.getEndDate() and then shift or trim
        // this copy.
        Calendar instance = Calendar.getInstance(ApiAccess.AppContext.getInstance().getTimeZone());
        instance.set(11, 23);
        instance.set(12, 59);
        instance.set(13, 59);
        instance.set(14, 999);
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(ServerApi.se\u2026LLISECOND, 999)\n        }");
        return instance;
    }
}
