/*
 * Formats report text: formatDuration turns milliseconds into the localized days, hours and
 * minutes string and drops the day part when it is zero, and formatTimeRange joins two clock times
 * from formatClockTime, breaking the line when either time carries a date.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import java.util.Calendar;

public final class ReportFormatter {
    public static String formatDuration(long durationMillis) {
        // Partial minutes are dropped: 5,400,000 ms gives 90 minutes, so m = 30, h = 1 and days =
        // 0.
        final long minutes = durationMillis / 1000 / 60;
        final long m = minutes % 60;
        final long hours = minutes / 60;
        final long h = hours % 24;
        final long days = hours / 24;

        final Context context = AppContext.getContext();
        // "1000500000" marks the day value so it can be located in the localized text
        final String day = "1000500000" + String.valueOf(days);
        String text = context.getString(R.string.charging_report_continuous_charging_duration, day, String.valueOf(h), String.valueOf(m));
        if (days == 0) {
            // strip the zero-day number together with its unit text
            for (int i = 0; i < text.length(); ++i) {
                if (text.startsWith("1000", i)) {
                    int first = i - 1;
                    while (first >= 0 && isDigit(text.charAt(first))) {
                        --first;
                    }
                    while (i < text.length() && isDigit(text.charAt(i))) {
                        ++i;
                    }
                    while (i < text.length() && !isDigit(text.charAt(i))) {
                        ++i;
                    }
                    ++first;
                    text = text.substring(0, first) + text.substring(i, text.length());
                    return text;
                }
            }
        }

        // For a nonzero day count only the marker goes, leaving the plain number such as "2".
        text = text.replace("1000500000", "");
        return text;
    }

    public static String formatTimeRange(long startTimeMillis, long endTimeMillis) {
        String startTime = formatClockTime(startTimeMillis);
        String endTime = formatClockTime(endTimeMillis);
        // "H:mm" is at most five characters, such as "9:05" or "23:59"; a date suffix makes it
        // longer and moves the end time to a new line.
        if (startTime.length() <= 5 && endTime.length() <= 5) {
            return startTime + " - " + endTime;
        }
        return startTime + " -\n" + endTime;
    }


    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static String formatClockTime(long milliseconds) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        final StringBuilder sb = new StringBuilder();
        sb.append(calendar.get(Calendar.HOUR_OF_DAY));
        sb.append(":");
        int mins = calendar.get(Calendar.MINUTE);
        // Minutes are padded to two digits; hours are not.
        if (mins < 10) {
            sb.append("0");
        }
        sb.append(mins);

        final Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());
        int currentDay = current.get(Calendar.DAY_OF_MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Only the day of the month is compared with today's, and a differing day appends
        // "(month.day)", for example "(3.7)".
        if (day != currentDay) {
            sb.append("(");
            sb.append(calendar.get(Calendar.MONTH) + 1);
            sb.append(".");
            sb.append(day);
            sb.append(")");
        }
        return sb.toString();
    }
}
