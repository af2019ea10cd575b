package com.apps.power.clean.security.master;

import java.util.HashMap;

/**
 * Second UserPresent table: the notification organizer and junk reminders.
 */
final class UserPresentReminderPriorities extends HashMap<String, Integer> {
    UserPresentReminderPriorities() {
        put("UserPresentNotificationOrganizerBlock", 800);
        put("NotificationOrganizerSpecificPeriodOrganizer", 750);
        put("JunkExternalSpecificJunkFound", 650);
    }
}
