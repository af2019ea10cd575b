package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.awaitStarted;
import static com.apps.power.clean.security.master.JobSteps.close;
import static com.apps.power.clean.security.master.JobSteps.install;
import static com.apps.power.clean.security.master.JobSteps.launch;
import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.process;
import static com.apps.power.clean.security.master.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's battery button scans for draining apps, stops them and shows the done page;
 * a charging session, from the power-connected broadcast, yields the charging report. The system's
 * battery broadcasts and an unlock bring the plug-in, low-battery and over-consumption alerts.
 * The unlock monitor and the battery monitor register their receivers once per JVM, on the app of the
 * test that first builds them: the unlock case runs first, and one case walks the battery broadcasts.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

        // Once its animation ends the done page hands over to the result page, headed "Battery optimized".
        Intent resultIntent = awaitStarted(500);
        assertEquals(CardListDoneActivity.class.getName(), resultIntent.getComponent().getClassName());
        CardListDoneActivity result = start(CardListDoneActivity.class, resultIntent);
        assertEquals(app.getString(R.string.battery_done_title_after),
                ((TextView) result.findViewById(2131363216)).getText().toString());
    }

    private void battery(int level, boolean plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0)
                .putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING : BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /**
     * The battery's broadcasts as the :work process hears them: unplugged, the level falls from 22% to 14%
     * and the low-battery alert opens; plugging in with the charging report off offers the report; switched
     * on, twenty minutes of charging to 49% and the unplug bring the report of a normal charge.
     */
    @Test
    public void batteryBroadcastsBringAlertsAndChargingReport() throws InterruptedException {
        battery(22, false);
        // What MainApplication starts and registers in the :work process.
        onMain(() -> {
            BatteryMonitor.InstanceHolder.getInstance();
            ChargingReportManager.SingletonHolder.getInstance();
            BatteryLevelPlacementManager.getInstance().placements.add(new LowBatteryExternalContent());
            BatteryStatusPlacementManager.getInstance().placements.add(new ChargingAlertTrigger());
            DisconnectedPlacement.getInstance().contents.add(new UserPresentChargingReportTrigger());
        });
        ShadowLooper.idleMainLooper();
        battery(14, false);
        ShadowLooper.idleMainLooper();
        Intent lowBattery = shadowOf(app).getNextStartedActivity();
        assertEquals(LowBatteryAlertActivity.class.getName(), lowBattery.getComponent().getClassName());
        ActivityController<LowBatteryAlertActivity> alert = launch(LowBatteryAlertActivity.class, lowBattery);
        onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_install).performClick());
        assertEquals("EXTRA_VALUE_BATTERY_SAVE", shadowOf(app).getNextStartedActivity().getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        close(alert);

        battery(14, true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals(ChargingAlertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AutoBoosterUtils.setChargingReport(app, true);

        // The app reads the host's clock, so the session's start and the connect time are moved back twenty minutes.
        ChargingReportManager.SingletonHolder.getInstance().session.startMillis -= TimeUnit.MINUTES.toMillis(20);
        PreferenceStore control = PreferenceStore.getInstance(app, "optimizer_battery_placement_control");
        control.put("PREF_KEY_LAST_BATTERY_CONNECT_TIME", control.get("PREF_KEY_LAST_BATTERY_CONNECT_TIME", 0L) - TimeUnit.MINUTES.toMillis(20));
        battery(49, true);
        ShadowLooper.idleMainLooper();
        battery(49, false);
        ShadowLooper.idleMainLooper();
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        Intent reportIntent = awaitStarted(100);
        assertEquals(ChargingReportActivity.class.getName(), reportIntent.getComponent().getClassName());
        ChargingInfo report = (ChargingInfo) reportIntent.getSerializableExtra(ChargingReportManager.EXTRA_KEY_CHARGING_REPORT);
        assertEquals(35, report.getChargingPercentage());
        assertTrue(report.getChargingDuration() >= TimeUnit.MINUTES.toMillis(20));

        ChargingReportActivity activity = start(ChargingReportActivity.class, reportIntent);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("35%", ((TextView) activity.findViewById(R.id.percent_text)).getText().toString());
        assertEquals(app.getString(R.string.charging_report_normal), ((TextView) activity.findViewById(R.id.status_text)).getText().toString());
        assertTrue(activity.findViewById(R.id.report_root).isShown());
    }

    /** A minute after an unlock, a running app found draining the battery brings the over-consumption alert. */
    @Test
    public void appDrainingBatteryBringsOverConsumptionAlert() throws InterruptedException {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        install("com.example.game", null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(process("com.example.game", 4242)));
        onMain(() -> UserPresentDelayedManager.getInstance().addContent(new BatteryExternalContent()));
        // A notice was posted once before and not tapped: the alert form's turn.
        EventLogger.setCount(1, 1);

        ReminderTest.unlockAndWait(803023);
        Intent alert = awaitStarted(100);
        assertEquals(BatteryOverConsumedActivity.class.getName(), alert.getComponent().getClassName());
        ArrayList<HSAppUsageInfo> apps = alert.getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        assertEquals("com.example.game", apps.get(0).getPackageName());

        ActivityController<BatteryOverConsumedActivity> page = launch(BatteryOverConsumedActivity.class, alert);
        onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.smart_lock_button).performClick());
        assertEquals("EXTRA_VALUE_BATTERY_SAVE", shadowOf(app).getNextStartedActivity().getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        close(page);
    }
}
