/*
 * Full-screen promotion for the smart lock. The flashing main button turns smart charging on,
 * shows a toast, logs a click and closes; the skip button only closes. Each creation logs a view
 * and bumps a persisted promotion counter and last-shown time in optimizer_smart_lock_content, and
 * onDestroy stops the flash.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.view.View;

import com.bridazo.test.view.FlashButton;

public class SmartLockContentActivity extends ToolbarActivity {

    private FlashButton flashButton;

    @Override
    protected final void applyToolbarColor() {
        StatusBarHelper.setStatusBarColor(this, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock_content);

        // Drops the window background drawable, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        flashButton = (FlashButton) findViewById(R.id.main_button);
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Stores the setting before the toast and the close, so it is in place once the
                // screen is gone.
                AutoBoosterUtils.setSmartCharging(SmartLockContentActivity.this, true, -1);

                ToastHelper.show(getString(R.string.smart_lock_fingerprint_toast_msg));
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content",
                        "AppLaunch_SmartLock"});

                SmartLockContentActivity.this.finish();
                // Passing 0 for both animations closes the screen with no transition.
                SmartLockContentActivity.this.overridePendingTransition(0,0);
            }
        });

        findViewById(R.id.btn_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SmartLockContentActivity.this.finish();
                SmartLockContentActivity.this.overridePendingTransition(0,0);
            }
        });

        EventTracker.logEvent("Content_Viewed", new String[] {"Placement_Content",
                "AppLaunch_SmartLock"});

        PreferenceStore preferenceStore = PreferenceStore.getInstance(this, "optimizer_smart_lock_content");
        // A missing key reads as 0, so the first display stores 1.
        int count = preferenceStore.getInt("SMART_LOCK_HAS_PROMOTED_COUNT", 0);
        preferenceStore.put("SMART_LOCK_HAS_PROMOTED_COUNT", count + 1);
        preferenceStore.put("SMART_LOCK_LAST_PROMOTED_TIME", System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flashButton != null) {
            flashButton.running = false;
        }
    }

}
