package com.lorrerel.utils.settings;

import com.lorrerel.tradethepool.R;

/**
 * The chart's time frames (the aggregation bar): the minutes of one bar and the label. A week is
 * 7 days and a month counts as 30 (the server aggregates calendar weeks and months).
 */
public enum AggregationType {
    MINUTE_5(5, R.string.aggregation_minute_5),
    MINUTE_15(15, R.string.aggregation_minute_15),
    MINUTE_30(30, R.string.aggregation_minute_30),
    HOUR_1(60, R.string.aggregation_hour_1),
    HOUR_4(240, R.string.aggregation_hour_4),
    DAY_1(1440, R.string.aggregation_day_1),
    WEEK_1(10080, R.string.aggregation_week_1),
    MONTH_1(43200, R.string.aggregation_month_1);

    private final int minutes;
    private final int stringResId;

    AggregationType(int minutes, int stringResId) {
        this.minutes = minutes;
        this.stringResId = stringResId;
    }

    public final int getMinutes() {
        return minutes;
    }

    public final int getStringResId() {
        return stringResId;
    }
}
