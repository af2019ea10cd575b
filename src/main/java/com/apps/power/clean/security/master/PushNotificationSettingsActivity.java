/*
 * Settings screen for turning individual push notification types on and off. onCreate reads each
 * stored preference into a SwitchCompat, then gives most rows a click listener that flips the
 * switch and writes the new value back. The switch and the stored value therefore stay in step
 * only as long as each listener updates both. For rows stored through DeviceUtils, turning a type
 * off, but not on, is logged to Analytics with its feature name.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class PushNotificationSettingsActivity extends BaseActivity2
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notification_settings);
        // The toolbar becomes the action bar, and its navigation click finishes the activity,
        // acting as back.
        Toolbar toolbar = (Toolbar)findViewById(R.id.global_toolbar);
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                finish();
            }

        });
        // The switches are looked up once and captured as final locals. Each listener reads the
        // switch's current state rather than the stored preference.
        final SwitchCompat boostSwitch = (SwitchCompat)findViewById(R.id.boost_switch);
        final SwitchCompat junkSwitch = (SwitchCompat)findViewById(R.id.junk_switch);
        final SwitchCompat cpuSwitch = (SwitchCompat)findViewById(R.id.cpu_switch);
        final SwitchCompat generalSwitch = (SwitchCompat)findViewById(R.id.general_switch);
        final SwitchCompat batterySwitch = (SwitchCompat)findViewById(R.id.battery_switch);
        final SwitchCompat dataThievesSwitch = (SwitchCompat)findViewById(R.id.data_switch);
        final SwitchCompat disabledSwitch = (SwitchCompat)findViewById(R.id.disabled_switch);
        final SwitchCompat gameBoostSwitch = (SwitchCompat)findViewById(R.id.game_boost_switch);
        final SwitchCompat securitySwitch = (SwitchCompat)findViewById(R.id.security_switch);
        final SwitchCompat wifiBoostSwitch = (SwitchCompat)findViewById(R.id.wifi_boost_switch);
        final SwitchCompat browsingHistorySwitch = (SwitchCompat)findViewById(R.id.browsing_history_switch);
        final SwitchCompat clipboardSwitch = (SwitchCompat)findViewById(R.id.clipboard_switch);
        // The call log switch is never loaded from storage here, so it starts in the layout's
        // checked state.
        final SwitchCompat callLogSwitch = (SwitchCompat)findViewById(R.id.call_log_switch);
        // Initial states come from DeviceUtils, each read once at creation; they are not refreshed
        // if stored values change while the screen is open.
        boostSwitch.setChecked(DeviceUtils.isBoostPushEnabled(this));
        junkSwitch.setChecked(DeviceUtils.isJunkPushEnabled(this));
        cpuSwitch.setChecked(DeviceUtils.isCpuPushEnabled(this));
        // The general switch is filled in, but no row listener is attached for it below, so on
        // this screen it only displays its state.
        generalSwitch.setChecked(DeviceUtils.isGeneralPushEnabled(this));
        batterySwitch.setChecked(DeviceUtils.isBatteryPushEnabled(this));
        dataThievesSwitch.setChecked(DeviceUtils.isDataThievesPushEnabled(this));
        // The disabled switch always starts unchecked and gets no listener here.
        disabledSwitch.setChecked(false);
        gameBoostSwitch.setChecked(DeviceUtils.isGameBoostPushEnabled(this));
        securitySwitch.setChecked(DeviceUtils.isSecurityPushEnabled(this));
        wifiBoostSwitch.setChecked(DeviceUtils.isWifiBoostPushEnabled(this));
        browsingHistorySwitch.setChecked(DeviceUtils.isBrowsingHistoryPushEnabled(this));
        clipboardSwitch.setChecked(DeviceUtils.isClipboardPushEnabled(this));
        // The call log row is hidden with GONE, although its listener is still attached.
        View view = findViewById(R.id.call_log_item);
        view.setVisibility(View.GONE);
        view.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The new value is the negation of the old state. It is written to the
                // "optimizer_call_assistant_setting" store under PREF_KEY_CALL_LOG_PUSH instead of
                // DeviceUtils, and nothing is logged.
                boolean flag = callLogSwitch.isChecked();
                callLogSwitch.setChecked(!flag);
                boolean flag1 = !flag;
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_assistant_setting").putBoolean("PREF_KEY_CALL_LOG_PUSH", flag1);
            }

        });
        findViewById(R.id.boost_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The state is read before flipping. Example: checked means flag is true, so the
                // switch turns off, false is stored and an Off event with Boost is logged.
                // Unchecked means the switch turns on, true is stored and nothing is logged.
                boolean flag = boostSwitch.isChecked();
                boostSwitch.setChecked(!flag);
                DeviceUtils.setBoostPushEnabled(PushNotificationSettingsActivity.this, !flag);
                // Only the on-to-off change is reported; enabling sends no event.
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "Boost"
                    });
            }

        });
        findViewById(R.id.junk_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern as the boost row, storing through setJunkPushEnabled and
                // logging Junk when switched off.
                boolean flag = junkSwitch.isChecked();
                junkSwitch.setChecked(!flag);
                DeviceUtils.setJunkPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "Junk"
                    });
            }

        });
        findViewById(R.id.cpu_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern, storing through setCpuPushEnabled and logging CPU on
                // the off change.
                boolean flag = cpuSwitch.isChecked();
                cpuSwitch.setChecked(!flag);
                DeviceUtils.setCpuPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "CPU"
                    });
            }

        });
        findViewById(R.id.battery_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern, storing through setBatteryPushEnabled and logging
                // Battery on the off change.
                boolean flag = batterySwitch.isChecked();
                batterySwitch.setChecked(!flag);
                DeviceUtils.setBatteryPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "Battery"
                    });
            }

        });
        // The data row is made visible explicitly before its listener is attached.
        View view1 = findViewById(R.id.data_item);
        view1.setVisibility(View.VISIBLE);
        view1.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern, storing through setDataThievesPushEnabled and logging
                // DataThieves on the off change.
                boolean flag = dataThievesSwitch.isChecked();
                dataThievesSwitch.setChecked(!flag);
                DeviceUtils.setDataThievesPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "DataThieves"
                    });
            }

        });
        // The memory row is made visible, but it gets no click listener and has no switch looked
        // up here.
        View view2 = findViewById(R.id.memory_item);
        view2.setVisibility(View.VISIBLE);
        findViewById(R.id.game_boost_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern, storing through setGameBoostPushEnabled and logging
                // GameBoost on the off change.
                boolean flag = gameBoostSwitch.isChecked();
                gameBoostSwitch.setChecked(!flag);
                DeviceUtils.setGameBoostPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "GameBoost"
                    });
            }

        });
        findViewById(R.id.security_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern, storing through setSecurityPushEnabled and logging
                // Security on the off change.
                boolean flag = securitySwitch.isChecked();
                securitySwitch.setChecked(!flag);
                DeviceUtils.setSecurityPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "Security"
                    });
            }

        });
        findViewById(R.id.wifi_boost_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern, storing through setWifiBoostPushEnabled and logging
                // WifiBoost on the off change.
                boolean flag = wifiBoostSwitch.isChecked();
                wifiBoostSwitch.setChecked(!flag);
                DeviceUtils.setWifiBoostPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "WifiBoost"
                    });
            }

        });
        findViewById(R.id.browsing_history_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern, storing through setBrowsingHistoryPushEnabled and
                // logging BrowsingHistory on the off change.
                boolean flag = browsingHistorySwitch.isChecked();
                browsingHistorySwitch.setChecked(!flag);
                DeviceUtils.setBrowsingHistoryPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "BrowsingHistory"
                    });
            }

        });
        findViewById(R.id.clipboard_item).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public final void onClick(View view)
            {
                // The same toggle pattern, storing through setClipboardPushEnabled and logging
                // Clipboard on the off change.
                boolean flag = clipboardSwitch.isChecked();
                clipboardSwitch.setChecked(!flag);
                DeviceUtils.setClipboardPushEnabled(PushNotificationSettingsActivity.this, !flag);
                if(flag)
                    Analytics.logEvent("Push_NotificationSettings_Off_Clicked", new String[] {
                        "FeatureName", "Clipboard"
                    });
            }

        });
    }
}
