/*
 * Shows a guide screen that asks the user to grant either usage access or accessibility, chosen by
 * a permission-type extra, and records each view and click in preferences and analytics. start()
 * only ever sends the usage-access type, so the accessibility branch runs only when the extra
 * carries that type. On the enable button, the chosen branch registers a permission listener and
 * exempts the settings package from the app lock. It then opens the system settings page with a
 * guide overlay and schedules a two-minute cleanup that removes the exemption and the listener. If
 * the grant arrives first, the listener does that cleanup itself and cancels the pending timeout.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;
import com.bridazo.test.view.FlashButton;

public class UsageAccessGuideActivity extends ToolbarActivity {
    /**
     * Built with the activity, so it posts to the main thread; removeCallbacksAndMessages(null) in
     * the success paths clears every pending message on it, including the two-minute timeout.
     */
    Handler handler = new Handler();
    private FlashButton button;

    @Override
    protected final void applyToolbarColor() {
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(R.color.primary_dark_color_guide_activity));
    }

    /**
     * The placement name becomes the prefix of every analytics label; for example "AppLaunchFull"
     * yields "AppLaunchFull_UsageAccess".
     */
    public static void start(Activity activity, String placementName) {
        Intent i = new Intent(activity, UsageAccessGuideActivity.class)
                .putExtra("INTENT_EXTRA_PERMISSION_TYPE", "TYPE_USAGE_ACCESS")
                .putExtra("INTENT_EXTRA_PLACEMENT_NAME", placementName);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_usage_access_guide);

        getWindow().setBackgroundDrawable(null);

        // If the placement extra is missing, placementName is null and the event labels read
        // "null_UsageAccess" or "null_Accessibility".
        final String permissionType = getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_TYPE");
        final String placementName = getIntent().getStringExtra("INTENT_EXTRA_PLACEMENT_NAME");
        ((ImageView) findViewById(R.id.button_exit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        button = findViewById(R.id.button_enabled);
        button.setRepeatCount(10);
        button.startFlash();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (permissionType) {
                    case "TYPE_USAGE_ACCESS":
                        final UsageAccessMonitor.PermissionListener usageAccessListener = new UsageAccessMonitor.PermissionListener() {
                            @Override
                            public void onPermissionChanged(boolean permitted) {
                                // Only a positive change acts: it unregisters this listener,
                                // cancels the pending timeout, lifts the lock exemption, signals
                                // the settings flow to finish, hides the overlay, and shows and
                                // logs the success toast.
                                if (permitted) {
                                    ((UsageAccessMonitor.PermissionObserver) null).getInstance().removeListener(this);
                                    handler.removeCallbacksAndMessages(null);
                                    AppLockSettings.unexempt("com.android.settings");
                                    UsageAccessActivity.launchFinishSignal();
                                    OverlayManager.getInstance().dismiss();
                                    ToastHelper.show(getString(R.string.toast_title_successfully_granted));
                                    EventTracker.logEvent("Toast_Content_GrantSuccessfully",
                                            new String[] {"Placement_Content", placementName + "_UsageAccess"});
                                }
                            }
                        };
                        ((UsageAccessMonitor.PermissionObserver) null).getInstance().addListener(usageAccessListener);
                        // The exemption is added before the settings screen opens and is lifted
                        // either by the success listener or by the timeout below, whichever runs
                        // first.
                        AppLockSettings.exempt("com.android.settings");
                        UsageAccessActivity.launchUsageAccessSettings();

                        OverlayManager.getInstance().showOverlay(UsageAccessGuideActivity.this,
                                getString(R.string.string_title_usage_access_description), 1001);

                        // 2 * 60 * 1000 = 120000 ms; if no grant has arrived by then, the
                        // exemption is lifted and the listener unregistered, so a grant after that
                        // no longer produces the success toast.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLockSettings.unexempt("com.android.settings");
                                if (usageAccessListener != null) {
                                    ((UsageAccessMonitor.PermissionObserver) null).getInstance().removeListener(usageAccessListener);
                                }
                            }
                        }, 2 * 60 * 1000);
                        // This click counter is what UsageAccessPromotion.isValid compares against
                        // its click limit.
                        PreferenceStore store = PreferenceStore.getInstance(UsageAccessGuideActivity.this, "optimizer_usage_access_content");
                        store.putInt("USAGE_ACCESS_CLICKED_COUNT",
                                store.getInt("USAGE_ACCESS_CLICKED_COUNT", 0) + 1);
                        finish();
                        EventTracker.logEvent("Content_Clicked",
                                new String[] {"Placement_Content", placementName + "_UsageAccess"});
                        break;
                    // Unlike the usage-access branch, the work here runs only while accessibility
                    // is still off; if it is already enabled, the click only logs Content_Clicked
                    // and the guide stays open.
                    case "TYPE_ACCESSIBILITY":
                        final AccessibilityMonitor.AccessibilityListener accessibilityListener = new AccessibilityMonitor.AccessibilityListener() {

                            @Override
                            public void onAccessibilityEvent(AccessibilityEvent event) {

                            }

                            @Override
                            public void onSuccess() {
                                ((AccessibilityMonitor.AccessibilityObserver) null).getInstance().removeListener(this);
                                handler.removeCallbacksAndMessages(null);
                                AppLockSettings.unexempt("com.android.settings");
                                SettingLaunchpad.finishLaunchpad();
                                OverlayManager.getInstance().dismiss();
                                ToastHelper.show(getString(R.string.toast_title_successfully_granted));
                                EventTracker.logEvent("Toast_Content_GrantSuccessfully",
                                        new String[] {"Placement_Content", placementName + "_Accessibility"});
                            }

                            @Override
                            public void onError(int errorCode, String description) {

                            }
                        };
                        if (!DeviceUtils.isAccessibilityEnabled()) {
                            ((AccessibilityMonitor.AccessibilityObserver) null).getInstance().addListener(accessibilityListener);
                            AppLockSettings.exempt("com.android.settings");
                            SettingLaunchpad.launchAccessibilitySettings();
                            // The "UninstallAlert" placement gets its own overlay text; every
                            // other placement reuses the usage-access description string.
                            if (TextUtils.equals(placementName, "UninstallAlert")) {
                                OverlayManager.getInstance().showOverlay(UsageAccessGuideActivity.this,
                                        getString(R.string.string_title_accessibility_description_uninstall), 1003);
                            } else {
                                OverlayManager.getInstance().showOverlay(UsageAccessGuideActivity.this,
                                        getString(R.string.string_title_usage_access_description), 1003);
                            }
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLockSettings.unexempt("com.android.settings");
                                    if (accessibilityListener != null) {
                                        ((AccessibilityMonitor.AccessibilityObserver) null).getInstance().removeListener(accessibilityListener);
                                    }
                                }
                            }, 2 * 60 * 1000);
                            // Kept in a separate preference file from the usage-access counters,
                            // so the two permission types track their limits independently.
                            PreferenceStore store1 = PreferenceStore.getInstance(UsageAccessGuideActivity.this, "optimizer_accessibility_content");
                            store1.putInt("ACCESSIBILITY_CLICKED_COUNT",
                                    store1.getInt("ACCESSIBILITY_CLICKED_COUNT", 0) + 1);
                            finish();
                        }
                        EventTracker.logEvent("Content_Clicked",
                                new String[] {"Placement_Content", placementName + "_Accessibility"});
                        break;
                }
            }
        });

        // Runs on every onCreate, including recreation after a configuration change, so each
        // creation counts as another promotion and resets the last-promoted time that isValid
        // measures its interval from.
        switch (permissionType) {
            case "TYPE_USAGE_ACCESS":
                PreferenceStore preferences = PreferenceStore.getInstance(UsageAccessGuideActivity.this, "optimizer_usage_access_content");
                preferences.putInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", preferences.getInt("USAGE_ACCESS_HAS_PROMOTED_COUNT", 0) + 1);
                preferences.putLong("USAGE_ACCESS_LAST_PROMOTED_TIME", System.currentTimeMillis());
                EventTracker.logEvent("Content_Viewed",
                        new String[] {"Placement_Content", placementName + "_UsageAccess"});
                break;
            case "TYPE_ACCESSIBILITY":
                PreferenceStore pref = PreferenceStore.getInstance(UsageAccessGuideActivity.this, "optimizer_accessibility_content");
                pref.putInt("ACCESSIBILITY_HAS_PROMOTED_COUNT",
                        pref.getInt("ACCESSIBILITY_HAS_PROMOTED_COUNT", 0) + 1);
                pref.putLong("ACCESSIBILITY_LAST_PROMOTED_TIME", System.currentTimeMillis());
                EventTracker.logEvent("Content_Viewed",
                        new String[] {"Placement_Content", placementName + "_Accessibility"});
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        button.running = false;
        button = null;
    }
}
