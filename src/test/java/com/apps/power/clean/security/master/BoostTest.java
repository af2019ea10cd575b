package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bridazo.test.module.onetapboost.OneTapBoostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.awaitStarted;
import static com.apps.power.clean.security.master.JobSteps.install;
import static com.apps.power.clean.security.master.JobSteps.launch;
import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.process;
import static com.apps.power.clean.security.master.JobSteps.start;
import static com.apps.power.clean.security.master.JobSteps.pause;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's boost button opens the scan, which finds the running user app, stops it
 * and opens the result page. The one-tap shortcut opens the same boost; with auto boost on, unlocking the
 * phone boosts by itself. An app on the user's ignore list is neither listed nor stopped.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class BoostTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The clean runs on the app's executor: waits until it has stopped the game's background processes. */
    private static void assertGameStopped(ShadowActivityManager activityManager) {
        for (int i = 0; i < 50 && activityManager.getBackgroundPackage() == null; i++) {
            pause();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("com.example.game", activityManager.getBackgroundPackage());
    }

    @Test
    public void boostButtonStopsRunningAppsAndShowsResult() throws Exception {
        install("com.example.game", null);
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Arrays.asList(process("com.example.game", 4242),
                process(app.getPackageName(), android.os.Process.myPid())));

        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        onMain(() -> main.findViewById(R.id.boost_button).performClick());
        Intent scanIntent = nextStarted();
        assertEquals(MemoryBoostScanActivity.class.getName(), scanIntent.getComponent().getClassName());

        MemoryBoostScanActivity scan = start(MemoryBoostScanActivity.class, scanIntent);
        // The scan runs on the app's worker threads: give them real time as the simulated seconds pass.
        Intent result = awaitStarted(1000);
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        // The result page gets the figure: the freed size, or with no size known, the number of apps stopped.
        assertTrue(result.getLongExtra("INTENT_EXTRA_KEY_TOTAL_BOOST_SIZE_IN_BYTE", 0) > 0
                || result.getIntExtra("EXTRA_CLEANED_APP_SIZE", 0) == 1);
        assertTrue(scan.isFinishing());
        assertEquals(1, scan.packageNames.size());
        assertEquals("com.example.game", scan.packageNames.get(0));

        assertGameStopped(activityManager);
    }

    @Test
    public void ignoredAppIsLeftOutOfTheBoost() throws Exception {
        install("com.example.game", null);
        install("com.example.music", null);
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Arrays.asList(process("com.example.music", 4343), process("com.example.game", 4242)));
        // The ignore list's picker stores the apps the user ticks.
        IgnoreListStore.addIgnoredPackages(Collections.singletonList("com.example.music"));
        // A new session: a boost done earlier no longer counts, so the scan runs.
        CleanRecordUtils.resetCleanState();

        MemoryBoostScanActivity scan = start(MemoryBoostScanActivity.class, new Intent(app, MemoryBoostScanActivity.class));
        awaitStarted(1000);
        assertEquals(Collections.singletonList("com.example.game"), scan.packageNames);
        assertGameStopped(activityManager);
    }

    @Test
    public void scanLeftAndReopenedStillBoosts() {
        install("com.example.game", null);
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Collections.singletonList(process("com.example.game", 4242)));
        CleanRecordUtils.resetCleanState();

        ActivityController<MemoryBoostScanActivity> scan = launch(MemoryBoostScanActivity.class, new Intent(app, MemoryBoostScanActivity.class));
        // The user leaves the screen and comes back again and again while it scans and animates.
        Intent result = null;
        for (int i = 0; i < 100 && result == null; i++) {
            pause();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            onMain(() -> scan.pause().resume());
            result = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(result);
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        assertGameStopped(activityManager);
    }

    @Test
    public void oneTapBoostShortcutOpensTheBoost() {
        OneTapBoostActivity shortcut = start(OneTapBoostActivity.class, new Intent(app, OneTapBoostActivity.class));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_MEMORY", main.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        start(MainActivity.class, main);
        Intent scan = nextStarted();
        assertEquals(MemoryBoostScanActivity.class.getName(), scan.getComponent().getClassName());
        assertNotNull(shortcut);
    }

    @Test
    public void autoBoostOnUnlockStopsRunningApps() {
        install("com.example.game", null);
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.setProcesses(Collections.singletonList(process("com.example.game", 4242)));
        // The :work process registers the auto booster for unlocks; the user switched it on in settings.
        onMain(() -> UserPresentPlacement.getInstance().addContent(new AutoBoosterUserPresentTrigger()));
        AutoBoosterUtils.setAutoBooster(app, true);

        onMain(() -> {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        });
        // The unlock monitor hears the broadcasts on its own thread and tells the placement on the main one.
        Intent booster = null;
        for (int i = 0; i < 10 && booster == null; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            booster = nextStarted();
        }
        assertNotNull(booster);
        assertEquals(AutoBoosterActivity.class.getName(), booster.getComponent().getClassName());

        start(AutoBoosterActivity.class, booster);
        // The booster scans for two seconds, stops what it found and says how much it freed.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            pause();
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertGameStopped(activityManager);
    }

}
