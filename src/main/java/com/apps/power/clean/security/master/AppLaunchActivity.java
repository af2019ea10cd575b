/*
 * Shows a promotion screen with a flashing button and a close button, and both buttons end the
 * screen with no exit animation. Tapping the flashing button first records a content click for the
 * "AppLaunch" placement. The ad container is hidden when external ads are turned off for
 * "ChargingReport". onDestroy clears the button's running flag so the flash loop does not outlive
 * the activity.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.view.View;

import com.bridazo.test.view.FlashButton;

public class AppLaunchActivity extends BaseActivity2 {
    private FlashButton flashButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_launch_activity);
        // Clears the window background, so only the layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        StatusBarHelper.setStatusBarColor(this, ColorCompat.getColor(this, R.color.primary_color));
        flashButton = (FlashButton) findViewById(R.id.content_promotion_flash_button);
        // The repeat count is set before startFlash so the flash runs with ten repeats.
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargingReportContentUtils.recordContentClick("AppLaunch");
                finish();
                // Called right after finish so the screen closes with no exit animation.
                overridePendingTransition(0, 0);
            }
        });
        findViewById(R.id.content_promotion_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        View adContainer = findViewById(R.id.content_ad_container);
        if (ExternalAdsUtils.shouldHideExternalAds("ChargingReport")) {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flashButton != null) {
            // Activity销毁后手动停止FlashButton的flash
            flashButton.running = false;
        }
    }
}
