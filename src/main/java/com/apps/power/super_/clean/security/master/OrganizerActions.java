/*
 * Holds the two side effects shared by the organizer promotion cards: activate runs when a card is
 * tapped and markPromoted when one is shown. Both write counters in the
 * optimizer_notification_organizer_content preferences, which NotificationOrganizerModule reads to
 * limit displays and clicks. activate either opens the block screen at once or, when the feature
 * is not yet available, waits for notification access to be granted and opens the screen then.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.*;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class OrganizerActions {
  static void activate(final CardListener listener, final String origin) {
    // The organizer preference is switched on before the availability check, so it stays on even
    // if access is never granted.
    OrganizerPrefs.setEnabled(true);
    if (OrganizerPrefs.isFeatureAvailable()) {
      Intent intent = new Intent(AppContext.getContext(), OrganizerBlockActivity.class);
      intent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", origin);
      intent.addFlags(872415232);
      AppContext.getContext().startActivity(intent);
      PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_notification_organizer_content");
      // Each tap adds one click in both branches, and that count is compared against
      // ClickCountLimit.
      prefs.putInt("ORGANIZER_CLICKED_COUNT", prefs.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
      if (listener != null) {
        listener.onContentClicked("NotificationOrganizer");
      }

      Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", origin});
    } else {
      // The one-element array is a counter that the anonymous Runnable can change, since captured
      // locals must be final.
      final Handler handler = new Handler(Looper.getMainLooper());
      final int[] attempts = new int[]{0};
      // Checks every 2 seconds, up to 60 times, whether notification access was granted.
      handler.postDelayed(new Runnable() {
        @Override
        public final void run() {
          ++attempts[0];
          if (NotificationListenerUtils.isNotificationListenerEnabled(AppContext.getContext())) {
            // On success the overlay is dismissed and the settings exemption lifted before the
            // block screen opens with the same origin.
            OverlayManager.getInstance().dismiss();
            AppLockSettings.unexempt("com.android.settings");
            OrganizerSettingsHelper.onAuthorizationGranted();
            Intent blockIntent = new Intent(AppContext.getContext(), OrganizerBlockActivity.class);
            blockIntent.putExtra("EXTRA_ENTER_ORGANIZER_BLOCK_ORIGIN_NAME", origin);
            blockIntent.addFlags(872415232);
            AppContext.getContext().startActivity(blockIntent);
            Analytics.logEvent("NotiOrganizer_ActivateSuccessfully", new String[]{"Entrance", origin});
          } else if (attempts[0] < 60) {
            handler.postDelayed(this, 2000L);
          } else {
            // After the 60th failed check, about 60 × 2 s = 120 s, polling stops and the exemption
            // is lifted.
            AppLockSettings.unexempt("com.android.settings");
          }

        }
      }, 2000L);
      // These steps run right after the first check is scheduled, before it fires 2 seconds later:
      // app lock is relaxed for the system settings package and a guide overlay is shown.
      AppLockSettings.exempt("com.android.settings");
      OrganizerSettingsHelper.onAuthorizationStarted();
      Analytics.logEvent("NotiOrganizer_AuthorizedPageViewed", new String[]{"Entrance", origin});
      String message = AppContext.getContext().getString(2131821347, AppContext.getContext().getString(2131820652));
      OverlayManager.getInstance().showOverlay(AppContext.getContext(), message, 1002);
      PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_notification_organizer_content");
      prefs.putInt("ORGANIZER_CLICKED_COUNT", prefs.getInt("ORGANIZER_CLICKED_COUNT", 0) + 1);
      if (listener != null) {
        listener.onContentClicked("NotificationOrganizer");
      }
    }

  }

  /**
   * The placement only names the analytics label, so SmartLock gives
   * SmartLock_NotificationOrganizer; the counter and timestamp are shared by all placements.
   */
  static void markPromoted(String placement) {
    PreferenceStore prefs = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_notification_organizer_content");
    prefs.putInt("ORGANIZER_HAS_PROMOTED_COUNT", prefs.getInt("ORGANIZER_HAS_PROMOTED_COUNT", 0) + 1);
    prefs.putLong("ORGANIZER_LAST_PROMOTED_TIME", System.currentTimeMillis());
    StringBuilder content = new StringBuilder();
    content.append(placement);
    content.append("_");
    content.append("NotificationOrganizer");
    Analytics.logEvent("Content_Viewed", new String[]{"Placement_Content", content.toString()});
  }
}
