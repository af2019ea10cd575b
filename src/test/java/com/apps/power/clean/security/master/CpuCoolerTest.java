package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Collections;

import static com.apps.power.clean.security.master.JobSteps.install;
import static com.apps.power.clean.security.master.JobSteps.launch;
import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.process;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's CPU button opens the cooler, which reads the CPU temperature, stops the running
 * app that heats it, plays the cool-down and opens the done page with the degrees gained. A cool-down
 * then stands for the app's session (SessionReceiver2), and the hot-CPU alert leads back to the cooler.
 * With the shipped config, a CPU at 52 degrees brings that alert a minute after an unlock.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class CpuCoolerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static Intent awaitStarted(Class<? extends Activity> expected) throws InterruptedException {
        Intent started = JobSteps.awaitStarted(500);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void cpuButtonStopsHeatingAppsAndShowsCoolDown() throws Exception {
        install("com.example.game", null);
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Collections.singletonList(process("com.example.game", 4242)));
        // The battery reports 52.0 degrees, in tenths.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 520));

        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class)).get();
        onMain(() -> main.findViewById(R.id.cpu_button).performClick());
        Intent scanIntent = awaitStarted(CpuCoolerScanActivity.class);

        // The scan shows the reading (in Fahrenheit, en_US's unit) until its worker thread reports back.
        final CpuCoolerScanActivity[] scan = new CpuCoolerScanActivity[1];
        final String[] reading = new String[1];
        onMain(() -> reading[0] = (scan[0] = Robolectric.buildActivity(CpuCoolerScanActivity.class, scanIntent)
                .setup().get()).statusText.getText().toString());
        // The kernel's thermal zones come first; a host without them leaves the battery's reading.
        File[] zones = new File("/sys/class/thermal").listFiles((dir, name) -> name.startsWith("thermal_zone"));
        float celsius = zones == null || zones.length == 0 ? 52f : CpuTemperatureMonitor.getInstance().getTemperature();
        assertEquals((int) (celsius * 1.8f + 32) + app.getString(R.string.cpu_cooler_fahrenheit), reading[0]);

        Intent doneIntent = awaitStarted(CpuCoolerDoneActivity.class);
        assertTrue(scan[0].isFinishing());
        assertEquals("com.example.game", activityManager.getBackgroundPackage());
        int degrees = doneIntent.getIntExtra("EXTRA_KEY_COOLED_DEGREES", 0);
        assertTrue(degrees >= 1 && degrees <= 4);

        launch(CpuCoolerDoneActivity.class, doneIntent);
        Intent page = awaitStarted(CardListDoneActivity.class);
        assertTrue(page.getBooleanExtra("EXTRA_KEY_IS_FROM_CPU_COOLER_CLEAN_PAGE", false));
        // The title gives the degrees gained in the user's unit (Fahrenheit here) and a random figure.
        String title = page.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE").toString();
        boolean matches = false;
        for (int n = 50; n < 70; n++) {
            matches |= title.equals(app.getString(R.string.cooling_tips_cpu_optimized, Math.round(degrees * 1.8f),
                    app.getString(R.string.cpu_temp_empirical), n));
        }
        assertTrue(title, matches);
    }

    /**
     * A cool-down stands while the session lasts and for a session that starts less than two minutes
     * after it ended: the CPU button then opens the done page saying the CPU is cool enough. A later
     * session gets a new scan.
     */
    @Test
    public void coolDownStandsUntilALaterSession() throws Exception {
        ActivityController<MainActivity> main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // A cool-down recorded in this session, as after a boost's CPU tip.
        CpuCoolerHelper.randomTemperature();
        onMain(() -> main.get().findViewById(R.id.cpu_button).performClick());
        Intent doneIntent = awaitStarted(CpuCoolerDoneActivity.class);
        ActivityController<CpuCoolerDoneActivity> done = launch(CpuCoolerDoneActivity.class, doneIntent);
        Intent page = awaitStarted(CardListDoneActivity.class);
        assertEquals(app.getString(R.string.cooling_tips_cooler_enough), page.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE").toString());
        onMain(() -> done.pause().stop().destroy());

        // Leaving and coming back at once: the session that cooled ended just now, the result stands.
        onMain(() -> main.pause().stop());
        onMain(() -> main.restart().resume());
        onMain(() -> main.get().findViewById(R.id.cpu_button).performClick());
        awaitStarted(CpuCoolerDoneActivity.class);

        // Coming back three minutes after the session that cooled ended (its end stamp aged), through the
        // hot-CPU alert's button: the dashboard's CPU jump opens a new scan.
        onMain(() -> main.pause().stop());
        CpuTempTimer.setLastCleanedSessionEndTime(CpuTempTimer.getLastCleanedSessionEndTime() - 3 * 60 * 1000L);
        onMain(() -> main.restart().resume());
        launch(CpuAlertActivity.class, new Intent(app, CpuAlertActivity.class).putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed"));
        Dialog alert = ShadowDialog.getLatestDialog();
        onMain(() -> alert.findViewById(2131362272).performClick());
        Intent jump = awaitStarted(MainActivity.class);
        assertEquals("EXTRA_VALUE_CPU", jump.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        onMain(() -> main.newIntent(jump));
        awaitStarted(CpuCoolerScanActivity.class);
    }

    @Test
    public void hotCpuBringsAlertAfterUnlockWithShippedConfig() throws Exception {
        // The battery reports 52.0 degrees, and the monitor takes its next reading.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 520));
        CpuTemperatureMonitor.getInstance().refresh();
        // As the :work process registers it for the delayed unlock placement.
        onMain(() -> UserPresentDelayedManager.getInstance().addContent(new ExternalCpuContent()));

        Notification alert = ReminderTest.unlockAndWait(803011);
        assertNotNull(alert);
        Intent tap = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_CPU", tap.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
    }
}
