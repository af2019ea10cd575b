package com.tormerio.device.clean.accessibility.agent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.apps.power.clean.security.master.BaseActivity;
import com.apps.power.clean.security.master.EventBus;
import com.apps.power.clean.security.master.EventData;
import com.apps.power.clean.security.master.EventListener;

/**
 * Trampoline activity that opens the system app-details page and closes itself when told to by
 * intent or through EventBus.
 */
public class LaunchpadActivity extends BaseActivity {
    private EventListener listener = new EventListener() {
        @Override
        public final void onEvent(String event, EventData eventData) {
            switch (event) {
            // The listener does not finish directly. It relaunches this activity with CLEAR_TOP
            // and SINGLE_TOP, so the existing instance gets onNewIntent and finishes through
            // handleIntent.
            case "action_finish_activity":
                Intent intent = new Intent(LaunchpadActivity.this, LaunchpadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.setAction("action_finish_activity");
                startActivity(intent);
                break;
            case "action_start_setting_detail":
                String startSettingDetailAppPackageName = eventData.getString("START_SETTING_DETAIL_APP_PACKAGE_NAME");
                openAppDetailsSettings(startSettingDetailAppPackageName);
                break;
            }
        }
    };

    /** Handle application specific actions. */
    private void handleIntent(Intent intent) {
        String startSettingDetailAppPackageName;
        switch (intent.getAction()) {
        case "action_finish_activity":
            // Zeroing the transition after finish keeps the close unanimated.
            finish();
            overridePendingTransition(0, 0);
            break;
        case "action_start_setting_detail":
            startSettingDetailAppPackageName = intent.getStringExtra("START_SETTING_DETAIL_APP_PACKAGE_NAME");
            // A missing or empty package name is ignored and the activity stays open.
            if (startSettingDetailAppPackageName != null && !startSettingDetailAppPackageName.isEmpty()) {
                openAppDetailsSettings(startSettingDetailAppPackageName);
            }
            break;
        }
    }

    /** Start application details settings page. */
    public final void openAppDetailsSettings(String packageName) {
        Uri packageURI = Uri.fromParts("package", packageName, null);
        Intent startIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        startIntent.setData(packageURI);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Resolution is limited to the system Settings package. If it is absent or refuses, the
        // exception is swallowed and nothing opens.
        startIntent.setPackage("com.android.settings");
        try {
            startActivity(startIntent);
            overridePendingTransition(0, 0);
        } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are registered here and removed in onDestroy, so events reach only a live
        // instance.
        EventBus.addListener("action_finish_activity", listener);
        EventBus.addListener("action_start_setting_detail", listener);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering, so other listeners learn that this activity is gone.
        EventBus.post("ACTIVITY_DESTROY_ACTION");
        EventBus.removeListener(listener);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }
}
