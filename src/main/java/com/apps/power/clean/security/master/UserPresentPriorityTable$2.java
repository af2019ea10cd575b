package com.apps.power.clean.security.master;

import java.util.HashMap;

/**
 * Second UserPresent table: the notification organizer and junk reminders.
 */
final class UserPresentPriorityTable$2 extends HashMap<String, Integer> {
    UserPresentPriorityTable$2() {
        put("UserPresentNotificationOrganizerBlock", 800);
        put("NotificationOrganizerSpecificPeriodOrganizer", 750);
        put("JunkExternalSpecificJunkFound", 650);
    }
}
