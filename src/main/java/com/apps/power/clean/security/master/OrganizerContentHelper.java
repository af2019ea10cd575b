package com.apps.power.clean.security.master;

/**
 * The organizer promotion's side of its counters (the keys OrganizerContentPromoter.isValid reads),
 * as S.OrganizerActions keeps them for the other placements.
 */
final class OrganizerContentHelper {
    private static final String PREFS = "optimizer_notification_organizer_content";

    private OrganizerContentHelper() {
    }

    /** Opens the organizer, or its access guide first, counts the click and tells the callback. */
    static void onContentClicked(ContentCallback callback, String placement) {
        OrganizerPrefs.setEnabled(true);
        NotificationHelper.openOrganizer(AppContext.getContext());
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), PREFS);
        prefs.putInt("ORGANIZER_CLICKED_COUNT", prefs.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
        if (callback != null) {
            callback.onContentClicked("NotificationOrganizer");
        }
    }

    /** Counts one display and its time, which the display limits of isValid check against. */
    static void onContentShown(String placement) {
        PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), PREFS);
        prefs.putInt("ORGANIZER_HAS_PROMOTED_COUNT", prefs.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0) + 1);
        prefs.putLong("ORGANIZER_LAST_PROMOTED_TIME", System.currentTimeMillis());
        Analytics.logEvent("Content_Viewed", "Placement_Content", placement + "_NotificationOrganizer");
    }
}
