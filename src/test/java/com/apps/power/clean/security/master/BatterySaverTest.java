package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.awaitStarted;
import static com.apps.power.clean.security.master.JobSteps.install;
import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J5: the dashboard's battery button scans for draining apps, stops them and shows the done page;
 * a charging session, from the power-connected broadcast, yields the charging report.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class BatterySaverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void batteryButtonStopsDrainingAppsAndShowsDonePage() throws InterruptedException {
        install("com.example.game", null);
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Collections.singletonList(
                new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, new String[]{"com.example.game"})));

        // A reminder's jump extra opens the battery saver, as the dashboard's battery button does.
        start(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE"));
        assertEquals(CleanAnimationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(app).clearNextStartedActivities();
        onMain(() -> main.findViewById(R.id.battery_button).performClick());
        Intent scanIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanAnimationActivity.class.getName(), scanIntent.getComponent().getClassName());

        // The radar plays while the scan runs, then hands the draining apps to the clean screen.
        start(CleanAnimationActivity.class, scanIntent);
        Intent cleanIntent = awaitStarted(1000);
        assertEquals(BatteryCleanActivity.class.getName(), cleanIntent.getComponent().getClassName());
        assertEquals(Collections.singletonList("com.example.game"), cleanIntent.getStringArrayListExtra("EXTRA_KEY_SCANNED_LIST"));

        // The clean stops the app and shows each one; the done page tells how many.
        start(BatteryCleanActivity.class, cleanIntent);
        Intent doneIntent = awaitStarted(500);
        assertEquals(BatteryDoneActivity.class.getName(), doneIntent.getComponent().getClassName());
        assertEquals(1, doneIntent.getIntExtra("INTENT_EXTRA_APP_SIZE", 0));
        assertEquals("com.example.game", activityManager.getBackgroundPackage());
        BatteryDoneActivity done = start(BatteryDoneActivity.class, doneIntent);
        assertEquals(app.getString(R.string.battery_done_summary, 1),
                ((TextView) done.findViewById(R.id.text_saved)).getText().toString());
    }

    private void battery(int level, boolean plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /**
     * Plug in at 40%, charge twenty minutes to 75%, unplug; plug in again and unlock: the new
     * session is too short for a report, so the finished one's report is shown.
     */
    @Test
    public void chargingSessionGivesChargingReport() throws InterruptedException {
        battery(40, false);
        // What MainApplication starts in the :work process: the monitor (it registers the power
        // receiver), the report manager and the report's user-present content.
        onMain(() -> {
            BatteryMonitor.InstanceHolder.getInstance();
            ChargingReportManager.SingletonHolder.getInstance();
            UserPresentPlacement.getInstance().addContent(new UserPresentChargingReportTrigger());
        });
        ShadowLooper.idleMainLooper();
        battery(40, true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        // The power receiver that the monitor registered took the connect.
        assertEquals(1, PreferenceStore.getInstance(app, "optimizer_battery_placement_control").get("PREF_KEY_PHONE_CHARGE_COUNT", 0));

        // The app reads the host's clock, so the session's start is moved back twenty minutes.
        ChargingReportManager.SingletonHolder.getInstance().session.startMillis -= TimeUnit.MINUTES.toMillis(20);
        battery(75, true);
        ShadowLooper.idleMainLooper();
        battery(75, false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(app).getNextStartedActivity());

        battery(75, true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Intent reportIntent = awaitStarted(100);
        assertEquals(ChargingReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        ChargingInfo report = (ChargingInfo) reportIntent.getSerializableExtra(ChargingReportManager.EXTRA_KEY_CHARGING_REPORT);
        assertEquals(35, report.getChargingPercentage());
        assertTrue(report.getChargingDuration() >= TimeUnit.MINUTES.toMillis(20));

        ChargingReportActivity activity = start(ChargingReportActivity.class, reportIntent);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("35%", ((TextView) activity.findViewById(R.id.percent_text)).getText().toString());
        assertTrue(activity.findViewById(R.id.report_root).isShown());
    }
}
