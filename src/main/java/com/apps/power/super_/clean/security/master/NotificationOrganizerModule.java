/*
 * Decides whether the main organizer promotion may show, and hands out a new
 * NotificationOrganizerContent for each placement interface. Every availability method funnels
 * into the single isValid check. That check reads the display count, last display time and click
 * count that OrganizerActions writes to the shared preference file, and compares them with remote
 * config limits. Nothing is cached, so each call rereads preferences and config.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;
import android.os.Build;

public final class NotificationOrganizerModule implements AppLockAdModule, AppLockNativeModule, SmartLockContentCreator, BoostContent, BannerContentProvider, ContentCreator {

  private static boolean isValid() {
    // Below API 18 or without the remote Enable flag, the check returns false before touching
    // preferences.
    boolean enabled = Build.VERSION.SDK_INT >= 18 && RemoteConfig.getBoolean(false, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "Enable"});
    boolean result = false;
    if (!enabled) {
      return false;
    } else {
      PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_notification_organizer_content");
      int promotedCount = prefs.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0);
      long lastPromotedTime = prefs.getLong("ORGANIZER_LAST_PROMOTED_TIME", 0L);
      int clickedCount = prefs.getInt("ORGANIZER_CLICKED_COUNT", 0);
      // The display limit defaults to 0 and promotedCount starts at 0, so with the default no call
      // passes promotedCount < maxDisplayCount; the promotion appears only when remote config sets
      // a positive limit.
      int maxDisplayCount = RemoteConfig.getInt(0, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "DisplayCountLimit"});
      long timeInterval = (long)(RemoteConfig.getFloat(8.0F, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "TimeIntervalInHour"}) * 60.0F * 60.0F * 1000.0F);
      // The click limit defaults to 2: after two calls to OrganizerActions.activate the stored
      // count reaches 2 and the check fails.
      int maxClickCount = RemoteConfig.getInt(2, new String[]{"Application", "ContentRecommendRule", "Content", "NotificationOrganizer", "ClickCountLimit"});
      boolean valid;
      // All four conditions must hold. The last passes while either notification access or the
      // organizer preference is off, so a user with both on is not offered the promotion again.
      if (promotedCount < maxDisplayCount && System.currentTimeMillis() - lastPromotedTime >= timeInterval && clickedCount < maxClickCount && (!NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext()) || !OrganizerPrefs.isEnabled())) {
        valid = true;
      } else {
        valid = false;
      }

      if (valid) {
        result = true;
      }

      // Debug message is built but never written anywhere.
      StringBuilder message = new StringBuilder("OrganizerContentCreator isValid(), result = ");
      message.append(result);
      message.append(", maxDisplayCount = ");
      message.append(maxDisplayCount);
      message.append(", timeInterval = ");
      message.append(timeInterval / 3600000L);
      message.append(", maxClickCount = ");
      message.append(maxClickCount);
      message.append(", hasPromotedCount = ");
      message.append(promotedCount);
      message.append(", lastPromoteTime = ");
      message.append((System.currentTimeMillis() - lastPromotedTime) / 3600000L);
      message.append(" hours ago, hasClickedCount = ");
      message.append(clickedCount);
      return result;
    }
  }

  @Override
  public final Card createContent(String name) {
    // The name is ignored; this and every getter below return a new instance, so placements never
    // share flash button state.
    return new NotificationOrganizerContent();
  }

  @Override
  public final String getName() {
    return "NotificationOrganizer";
  }

  @Override
  public final String getContentName() {
    return getName();
  }

  @Override
  public final String getModuleName() {
    return getName();
  }

  @Override
  public final void checkValid2(ContentItem.ContentItemCallback callback) {
    callback.onResult(isValid());
  }

  @Override
  public final boolean isAvailable() {
    return isValid();
  }

  public final boolean isEnabled() {
    return isValid();
  }

  @Override
  public final ContentPlacement getPlacement() {
    return new NotificationOrganizerContent();
  }

  @Override
  public final BannerContentView getBanner() {
    return new NotificationOrganizerContent();
  }

  @Override
  public final AppLockAdContent getAdContent() {
    return new NotificationOrganizerContent();
  }

  @Override
  public final AppLockNativeContent getContent() {
    return new NotificationOrganizerContent();
  }

  @Override
  public final BoostModule createContent() {
    return new NotificationOrganizerContent();
  }
}
