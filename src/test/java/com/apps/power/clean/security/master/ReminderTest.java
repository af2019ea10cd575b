package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.awaitStarted;
import static com.apps.power.clean.security.master.JobSteps.close;
import static com.apps.power.clean.security.master.JobSteps.install;
import static com.apps.power.clean.security.master.JobSteps.launch;
import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.pause;
import static com.apps.power.clean.security.master.JobSteps.process;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A minute after an unlock the engine picks the "long time no clean" reminder and posts it; its tap opens
 * the junk clean. It comes back only after the junk reminders' gap. From the sixth boost on, the dashboard asks for a
 * rating. With the shipped config, the dashboard shows the cross-promotion pendant.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ReminderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Unlocks the phone, lets the delayed placement's minute pass and returns the reminder posted under the id.
     * Checks that scan run on the app's worker threads get real time too.
     */
    static Notification unlockAndWait(int id) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        onMain(() -> {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        });
        for (int i = 0; i < 4; i++) {
            Thread.sleep(200);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        }
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void uncleanedPhoneGetsJunkReminderAfterUnlock() throws Exception {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // As the :work process registers it for the delayed unlock placement.
        onMain(() -> UserPresentDelayedManager.getInstance().addContent(new ExternalLongTimeNoCleanContent()));

        Notification reminder = unlockAndWait(803008);
        assertNotNull(reminder);
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("EXTRA_VALUE_JUNK", tap.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        ActivityController<MainActivity> main = launch(MainActivity.class, tap);
        assertEquals(JunkCleanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        close(main);

        // Eleven minutes on, no form blocks a reminder any more, but the junk reminders' three-hour gap does.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(803008);
        EventLogger.setTime(1, System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(11));
        assertNull(unlockAndWait(803008));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Four hours after the first, it comes again, in the form the user tapped.
        EventLogger.setTime(1, System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4));
        JunkCleanTimer.prefs.putLong("PREF_LAST_JUNK_TYPE_CONTENT_DISPLAY_TIME", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4));
        assertNotNull(unlockAndWait(803008));
    }

    @Test
    public void dashboardAsksForRatingAfterBoost() throws Exception {
        // Five boosts were done before: the shipped config offers the boost rating from the sixth on.
        PreferenceStore.getInstance(app, "optimizer_phone_boost").putInt("PREF_KEY_CLEAN_COUNT", 5);
        // A game is installed and running in the background.
        install("com.example.game", null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(process("com.example.game", 4242)));

        ActivityController<MainActivity> main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        onMain(() -> main.get().findViewById(R.id.boost_button).performClick());
        ActivityController<MemoryBoostScanActivity> scan = launch(MemoryBoostScanActivity.class, shadowOf(app).getNextStartedActivity());
        Intent result = awaitStarted(500);
        assertEquals(BoostResultActivity.class.getName(), result.getComponent().getClassName());
        ActivityController<BoostResultActivity> resultPage = launch(BoostResultActivity.class, result);
        awaitStarted(500);
        assertEquals(6, SessionPrefs.getCleanCount());

        // Back on the dashboard the five-star rating dialog shows, once a day.
        onMain(() -> main.pause().resume());
        ShadowLooper.idleMainLooper();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof LockNoticeDialog);
        assertTrue(rating.isShowing());
        // It names the task just done.
        assertEquals(app.getString(R.string.rate_alert_default_task, app.getString(R.string.rate_alert_boost_task)),
                ((TextView) rating.findViewById(R.id.rate_dialog_title)).getText().toString());
        onMain(rating::dismiss);
        onMain(() -> {
            DonePageLauncher.startPromoteActivity(main.get(), "MemoryBoost", "Boost", null, "Done");
            main.pause().resume();
        });
        ShadowLooper.idleMainLooper();
        assertSame(rating, ShadowDialog.getLatestDialog());
        assertFalse(rating.isShowing());
        close(resultPage, scan, main);
    }

    @Test
    public void dashboardShowsCrossPromotionPendant() throws Exception {
        ActivityController<MainActivity> main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // The dashboard puts its pendant up two seconds after it comes to rest.
        View pendant = main.get().findViewById(R.id.pendant_layout);
        for (int i = 0; i < 10 && pendant.getVisibility() != View.VISIBLE; i++) {
            pause();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.VISIBLE, pendant.getVisibility());
        close(main);
    }
}
