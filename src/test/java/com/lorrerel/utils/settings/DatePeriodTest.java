/*
 * Checks that DatePeriod builds its calendars in the session's time zone, and that
 * DateExtensions.tomorrow moves a date forward by one day. The zone is set on the shared Session
 * before any period is read. It is put back to UTC after each test because the session outlives
 * the test.
 */
package com.lorrerel.utils.settings;

import static org.junit.Assert.assertEquals;

import com.lorrerel.profinanceapi.ApiAccess;
import com.lorrerel.utils.extension.DateExtensions;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePeriodTest {
    /**
     * A zone well away from UTC, so a period computed in another zone would usually land on a
     * different day or hour.
     */
    private static final TimeZone SERVER_ZONE = TimeZone.getTimeZone("Asia/Tokyo");

    @After
    public void resetZone() {
        ApiAccess.INSTANCE.getSession().setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Test
    public void periodsRunInTheServerTimeZone() {
        ApiAccess.INSTANCE.getSession().setTimeZone(SERVER_ZONE);

        Calendar start = DatePeriod.ONE_DAY_AGO.getStartDate();
        Calendar end = DatePeriod.ONE_DAY_AGO.getEndDate();
        // The expected day is computed in the same zone, one day back, so it crosses year ends the
        // same way the period does.
        Calendar today = Calendar.getInstance(SERVER_ZONE);
        today.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(SERVER_ZONE, start.getTimeZone());
        assertEquals(today.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        // Yesterday ends where today starts (the millisecond stays 999).
        assertEquals(DatePeriod.TODAY.getStartDate().getTimeInMillis() + 999, end.getTimeInMillis());
        // TODAY's end falls in hour 23, inside the day, not at the next midnight.
        assertEquals(23, DatePeriod.TODAY.getEndDate().get(Calendar.HOUR_OF_DAY));
        assertEquals("Last 3 months", DatePeriod.LAST_3M.toString());
    }

    @Test
    public void tomorrowIsOneDayAfterTheGivenDate() {
        Date date = new Date(0L);
        // Date 0 is the epoch, so one day later is 24 × 3600 × 1000 = 86,400,000 ms.
        assertEquals(24L * 3600 * 1000, DateExtensions.tomorrow(date).getTime());
    }
}
