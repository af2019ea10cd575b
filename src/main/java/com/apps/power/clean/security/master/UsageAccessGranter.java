/*
 * Sends the user to the system usage-access settings and listens up to two minutes for the grant.
 * It keeps counters in the "optimizer_usage_access_content" store, which
 * UsageAccessPromoteRule.isAvailable reads.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.widget.Toast;

public final class UsageAccessGranter {
    /**
     * The promoted count and time written here feed the DisplayCountLimit and TimeIntervalInHour
     * checks in UsageAccessPromoteRule.
     */
    static void recordPromotion() {
        PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_usage_access_content");
        preferences.putInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", preferences.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0) + 1);
        preferences.putLong("USAGE_ACCESS_LAST_PROMOTED_TIME", System.currentTimeMillis());
    }

    static void requestUsageAccess(ContentCallback contentCallback, final String placement) {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        final Handler handler = new Handler();
        final UsageAccessMonitor.PermissionListener listener = new UsageAccessMonitor.PermissionListener() {
            @Override
            public final void onPermissionChanged(boolean granted) {
                // On a grant, the listener removes itself and removeCallbacksAndMessages(null)
                // cancels the two-minute timeout. The settings exemption is then lifted, the
                // overlay dismissed and the success toast shown and logged.
                if (granted) {
                    ((UsageAccessMonitor.PermissionObserver) null).getInstance().removeListener(this);
                    handler.removeCallbacksAndMessages(null);
                    AppLockSettings.unexempt("com.android.settings");
                    UsageAccessActivity.launchFinishSignal();
                    OverlayManager.getInstance().dismiss();
                    Toast.makeText(AppContext.getContext(), 2131820904, 0).show();
                    EventTracker.logEvent("Toast_Content_GrantSuccessfully", new String[]{"Placement_Content", placement + "_UsageAccess"});
                }
            }
        };
        ((UsageAccessMonitor.PermissionObserver) null).getInstance().addListener(listener);
        AppLockSettings.exempt("com.android.settings");
        // The listener is registered before the settings screen opens, so a grant made there is
        // observed.
        UsageAccessActivity.launchUsageAccessSettings();
        OverlayManager.getInstance().showOverlay(AppContext.getContext(), AppContext.getContext().getString(2131820685), 1001);
        // Stop waiting for the grant after two minutes.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                AppLockSettings.unexempt("com.android.settings");
                if (listener != null) {
                    ((UsageAccessMonitor.PermissionObserver) null).getInstance().removeListener(listener);
                }
            }
        }, 120000);
        PreferenceStore preferences = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_usage_access_content");
        // Counted on every request; the card is no longer offered once this reaches
        // ClickCountLimit.
        preferences.putInt("USAGE_ACCESS_CLICKED_COUNT", preferences.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
        if (contentCallback != null) {
            contentCallback.onContentClicked("UsageAccess");
        }
    }
}
