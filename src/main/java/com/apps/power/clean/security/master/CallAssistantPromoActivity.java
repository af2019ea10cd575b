/*
 * Full-screen promotion page that offers to switch on the call assistant. Creating it adds one to
 * the display count and stores the current time in the "optimizer_call_assistant_content" store,
 * which CallAssistantContentCreator.isValid reads to cap and space out later displays. The
 * flashing button enables the feature, shows a toast and closes the page, while the other view
 * only closes it. onDestroy stops the flashing.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.view.View;

import com.bridazo.test.view.FlashButton;

public class CallAssistantPromoActivity extends ToolbarActivity {
    private FlashButton flashButton;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131493227);
        getWindow().setBackgroundDrawable(null);
        StatusBarHelper.setStatusBarColor(this, ColorCompat.getColor(this, 2131100232));
        this.flashButton = (FlashButton) findViewById(2131362260);
        // The repeat count is set before startFlash so that it applies to this run of the flash.
        this.flashButton.setRepeatCount(10);
        this.flashButton.startFlash();
        this.flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DeviceUtils.enableCallAssistant(CallAssistantPromoActivity.this);
                ToastHelper.show(CallAssistantPromoActivity.this.getString(2131820879));
                CallAssistantPromoActivity.this.finish();
                CallAssistantPromoActivity.this.overridePendingTransition(0, 0);
                EventTracker.logEvent("Content_Clicked", "Placement_Content", "AppLaunch_CallAssistant");
            }
        });
        findViewById(2131362219).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CallAssistantPromoActivity.this.finish();
                CallAssistantPromoActivity.this.overridePendingTransition(0, 0);
            }
        });
        // The count is recorded in onCreate, so each time the activity is created counts as one
        // display, whether or not either button is pressed.
        PreferenceStore prefs = PreferenceStore.getInstance(this, "optimizer_call_assistant_content");
        prefs.putInt("CALL_ASSISTANT_HAS_PROMOTED_COUNT", prefs.getInt("CALL_ASSISTANT_HAS_PROMOTED_COUNT", 0) + 1);
        prefs.putLong("CALL_ASSISTANT_LAST_PROMOTED_TIME", System.currentTimeMillis());
        EventTracker.logEvent("Content_Viewed", "Placement_Content", "AppLaunch_CallAssistant");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // flashButton is null only if onCreate ended before assigning it; otherwise its running
        // flag is cleared.
        if (this.flashButton != null) {
            this.flashButton.running = false;
        }
    }
}
