package com.fendalio.mc.gui.console;

import com.fendalio.mc.util.MCScheduleDate;

import java.util.Calendar;

/**
 * Counts calendar days between two dates.
 */
public class DayCounter {

    /**
     * Whole days from the day of <code>from</code> to the day of <code>to</code>, negative when
     * <code>to</code> lies before.
     */
    public static int daysUntil(Calendar from, Calendar to) {
        // Both ends are moved to midnight first, so 23:00 on one day to 01:00 on the next gives 1,
        // not 0.
        Calendar start = dayOf(from);
        Calendar end = dayOf(to);
        // Rounding absorbs the hour a change to or from daylight saving time adds or takes.
        return (int) Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (double) MCScheduleDate.MSEC_IN_DAY);
    }

    private static Calendar dayOf(Calendar c) {
        // The clone leaves the caller's Calendar unchanged. Setting the fields keeps the clone's
        // time zone.
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
