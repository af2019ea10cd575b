/*
 * Computes billing periods that begin at midnight on a settle day of the month, clamping that day
 * to the month's length. getPeriodStart finds the latest such boundary strictly before a time.
 * getPeriodRange builds the period around a time and can step back a number of periods. formatDate
 * renders year/month/day with the month counted from 1 and no zero padding.
 */
package com.apps.power.clean.security.master;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class PeriodUtils {

    public static long getPeriodStart(long current, int settleDay) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(current);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);

        calendar.get(Calendar.MILLISECOND);
        // A settle day past the month's end is clamped, e.g. day 31 in a 28-day February becomes
        // the 28th. A result at or after current moves back one month, so the start is always
        // strictly before current. Callers add 1 ms so that an exact boundary counts as the start.
        calendar.set(Calendar.DATE, Math.min(settleDay, calendar.getActualMaximum(Calendar.DATE)));
        if (calendar.getTimeInMillis() >= current) {
            calendar.add(Calendar.MONTH, -1);
            calendar.set(Calendar.DATE, Math.min(settleDay, calendar.getActualMaximum(Calendar.DATE)));
        }

        return calendar.getTimeInMillis();
    }

    public static TimeRange<Long, Long> getPeriodRange(long time, int offset, int settleDay)
    {
        long from = getPeriodStart(time + 1, settleDay);

        long to;
        {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);

            calendar.getTimeInMillis();
            calendar.set(Calendar.DATE, Math.min(settleDay, calendar.getActualMaximum(Calendar.DATE)));
            // The end is the first boundary strictly after time, minus 1 ms. For example, with
            // settle day 15 and a time on the 10th, the period ends just before the 15th of the
            // same month.
            if (calendar.getTimeInMillis() <= time) {
                calendar.add(Calendar.MONTH, 1);
                calendar.set(Calendar.DATE, Math.min(settleDay, calendar.getActualMaximum(Calendar.DATE)));
            }
            to = calendar.getTimeInMillis() - 1;
        }

        // Each step ends the new period 1 ms before the previous start. For example, settle day 1
        // and offset 1 from mid-March give February 1 through February's last millisecond.
        for (int i = 0; i < offset; ++i)
        {
            to = from - 1;
            from = getPeriodStart(from, settleDay);
        }

        return new TimeRange<>(from, to);
    }

    public static String formatDate(long time)
    {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);

        return calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.DATE);
    }
}
