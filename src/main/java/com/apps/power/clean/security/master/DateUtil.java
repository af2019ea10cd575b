package com.apps.power.clean.security.master;

import java.util.Calendar;

/**
 * Calendar-day checks on millisecond timestamps, in the device's time zone.
 */
public final class DateUtil {
    private DateUtil() {
    }

    /** True when both times fall on the same calendar day. */
    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** True when the time falls on today's date. */
    public static boolean isToday(long time) {
        return isSameDay(time, System.currentTimeMillis());
    }

    /** Whole calendar days from the given time to today; 0 for today, negative for a future day. */
    public static int daysSince(long time) {
        return (int) Math.round((startOfDay(System.currentTimeMillis()) - startOfDay(time)) / 86400000.0);
    }

    static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
