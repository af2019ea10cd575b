package com.apps.power.clean.security.master;

import java.util.Calendar;

/**
 * Settings of the smart locker's vital notifications: whether they are kept for the locker and the
 * daily time range in which a new one wakes the screen.
 */
public final class SmartLockerPrefs {
    static final String PREF_FILE = "PREF_FILE_SMART_LOCKER";
    private static final String KEY_ENABLED = "PREF_KEY_VITAL_NOTIFICATION_ENABLED";
    private static final String KEY_WAKE_SCREEN_DURATION = "PREF_KEY_WAKE_SCREEN_DURATION";

    private SmartLockerPrefs() {
    }

    private static PreferenceStore prefs() {
        return PreferenceStore.getInstance(AppContext.getContext(), PREF_FILE);
    }

    public static boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, true);
    }

    public static void setEnabled(boolean enabled) {
        prefs().putBoolean(KEY_ENABLED, enabled);
    }

    /** The stored range, 08:00 to 22:00 by default. */
    public static TimeRange getTimeRange() {
        TimeRange range = TimeRange.parse(prefs().getString(KEY_WAKE_SCREEN_DURATION, null));
        return range != null ? range : new TimeRange(8, 0, 22, 0);
    }

    /** Whether now lies in the wake-screen range; a range past midnight wraps to the next day. */
    public static boolean isInWakeScreenTime() {
        TimeRange range = getTimeRange();
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int start = range.startHour * 60 + range.startMinute;
        int end = range.endHour * 60 + range.endMinute;
        return start <= end ? now >= start && now < end : now >= start || now < end;
    }

    public static final class TimeRange {
        public final int startHour;
        public final int startMinute;
        public final int endHour;
        public final int endMinute;

        public TimeRange(int startHour, int startMinute, int endHour, int endMinute) {
            this.startHour = startHour;
            this.startMinute = startMinute;
            this.endHour = endHour;
            this.endMinute = endMinute;
        }

        static TimeRange parse(String text) {
            if (text == null) {
                return null;
            }
            String[] parts = text.split("[:\\-]");
            if (parts.length != 4) {
                return null;
            }
            try {
                return new TimeRange(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** The stored form, e.g. "8:00-22:00". */
        @Override
        public String toString() {
            return startHour + ":" + (startMinute < 10 ? "0" : "") + startMinute + "-" + endHour + ":" + (endMinute < 10 ? "0" : "") + endMinute;
        }
    }
}
