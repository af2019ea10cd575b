/*
 * Gates and creates the organizer detail card. createContent ignores its name and always returns a
 * new OrganizerDetailCard, and checkValid2 reports through the callback whether the card may show
 * now. The check needs API 18 or later, a remote Enable flag, an elapsed interval since the card
 * last showed (stamped by OrganizerDetailCard), an available organizer feature and at least one
 * blocked notification.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import android.os.Build;

public final class NotificationOrganizerDetailModule implements SmartLockContentCreator {
  @Override
  public final Card createContent(String name) {
    return new OrganizerDetailCard();
  }

  @Override
  public final String getContentName() {
    return "NotificationOrganizerDetail";
  }

  @Override
  public final void checkValid2(ContentItem.ContentItemCallback callback) {
    boolean valid = Build.VERSION.SDK_INT >= 18 && RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizerDetail", "Enable"});
    boolean result = false;
    if (valid) {
      PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_notification_organizer_content");
      long lastPromotedTime = prefs.getLong("PREF_KEY_ORGANIZER_DETAIL_LAST_PROMOTED_TIME", 0L);
      // Hours from remote config are turned into milliseconds; the default 8 gives 8 × 60 × 60 ×
      // 1000 = 28,800,000 ms.
      long timeInterval = (long)(RemoteConfig.getFloat(8.0F, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizerDetail", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);
      // Starts as false, so when the interval has not yet elapsed the answer stays false without
      // checking the feature.
      valid = result;
      boolean ready;
      if (System.currentTimeMillis() - lastPromotedTime >= timeInterval) {
        if (OrganizerPrefs.isFeatureAvailable() && OrganizerPrefs.getBlockedNotificationCount() > 0) {
          ready = true;
        } else {
          ready = false;
        }

        valid = ready;
      }

      // Debug message is built but never written anywhere.
      StringBuilder message = new StringBuilder("OrganizerDetailContentCreator isValid(), result = ");
      message.append(valid);
      message.append(", timeInterval = ");
      message.append(timeInterval / 3600000L);
      message.append(", lastPromoteTime = ");
      message.append((System.currentTimeMillis() - lastPromotedTime) / 3600000L);
      message.append(" hours ago");
      result = valid;
    }

    // Reported synchronously on the calling thread; false whenever the API level or the remote
    // flag check fails.
    callback.onResult(result);
  }
}
