/*
 * Decides whether the important-notification card may be offered now, and creates it. checkValid2
 * stores the latest notification count read from the provider, and createContent passes that count
 * on. The count is therefore only as fresh as the last check.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;

public final class VitalNotificationContentCreator implements SmartLockContentCreator {
    /**
     * Last count read in checkValid2. It starts at 0 and keeps its old value when the provider
     * returns null.
     */
    private int notificationCount;

    /**
     * Calls the callback synchronously, exactly once. The result is true only when all of these
     * hold: listener access is granted, the remote Enable flag is true (default false), the
     * configured interval has passed since the last promotion, and the count reaches
     * NotificationAlarmCount (default 5). The provider is queried only after the first three
     * checks pass.
     */
    @Override
    public final void checkValid2(ContentItemCallback callback) {
        boolean valid;
        if (NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext()) && RemoteConfigReader.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "ImportantNotification", "Enable"})) {
            long lastPromotedTime = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_vital_notifications_content").getLong("PREF_KEY_VITAL_NOTIFICATION_LAST_PROMOTED_TIME", 0L);
            // Converts hours to milliseconds: the default 3.0 gives 3 × 60 × 60 × 1000 =
            // 10,800,000 ms. With no stored promotion time, the default of 0 makes the interval
            // pass.
            long intervalMillis = (long) (RemoteConfigReader.getFloat(3.0f, new String[]{"Application", "ContentRecommendRule", "Content", "ImportantNotification", "TimeIntervalInHour"}) * 60.0f * 60.0f * 1000.0f);
            boolean intervalPassed = System.currentTimeMillis() - lastPromotedTime >= intervalMillis;
            if (intervalPassed) {
                Bundle bundle = ProviderCalls.call(NotificationStore.getProviderUri(), "METHOD_GET_NOTIFICATION_COUNT", null, null);
                if (bundle != null) {
                    this.notificationCount = bundle.getInt("EXTRA_KEY_NOTIFICATIONS", 0);
                }
                new StringBuilder("VitalNotificationContentCreator valid Notifications Count = ").append(this.notificationCount);
                // With the default threshold, 4 notifications fail and 5 pass.
                if (this.notificationCount >= RemoteConfigReader.getInt(5, new String[]{"Application", "ContentRecommendRule", "Content", "ImportantNotification", "NotificationAlarmCount"})) {
                    valid = true;
                    new StringBuilder("VitalNotificationContentCreator isValid(), result = ").append(valid).append(", notificationsCount = ").append(this.notificationCount).append(", timeInterval = ").append(intervalMillis / 3600000).append(", lastPromoteTime = ").append((System.currentTimeMillis() - lastPromotedTime) / 3600000).append(" hours ago");
                } else {
                    valid = false;
                    new StringBuilder("VitalNotificationContentCreator isValid(), result = ").append(valid).append(", notificationsCount = ").append(this.notificationCount).append(", timeInterval = ").append(intervalMillis / 3600000).append(", lastPromoteTime = ").append((System.currentTimeMillis() - lastPromotedTime) / 3600000).append(" hours ago");
                }
            } else {
                new StringBuilder("VitalNotificationContentCreator isValid(), result = ").append(intervalPassed).append(", timeInterval = ").append(intervalMillis / 3600000).append(", lastPromoteTime = ").append((System.currentTimeMillis() - lastPromotedTime) / 3600000).append(" hours ago");
                valid = false;
            }
        } else {
            valid = false;
        }
        callback.onResult(valid);
    }

    @Override
    public final String getContentName() {
        return "ImportantNotification";
    }

    /**
     * Uses the count from the last checkValid2. Without a prior check the card starts with 0,
     * which ImportantNotificationContent.updateBadge treats as an empty card.
     */
    @Override
    public final SmartLockContent createContent(String placement) {
        return new ImportantNotificationContent(placement, this.notificationCount);
    }
}
