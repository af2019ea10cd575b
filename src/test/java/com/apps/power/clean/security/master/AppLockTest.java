package com.apps.power.clean.security.master;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.apps.power.super_.clean.security.master.LockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J9: a locked app coming to the front is covered by the lock screen; a wrong PIN keeps it
 * locked, the right PIN lets the app through.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AppLockTest {
    private static final String LOCKED = "com.example.chat";

    private final Application app = RuntimeEnvironment.getApplication();

    private static void onMain(Runnable runnable) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(runnable);
    }

    private static void typePin(View keyboard, String pin) {
        for (final char digit : pin.toCharArray()) {
            final View key = findKey(keyboard, String.valueOf(digit));
            onMain(() -> key.performClick());
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static View findKey(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findKey(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void lockedAppInFrontIsLockedUntilRightPin() {
        PackageInfo info = new PackageInfo();
        info.packageName = LOCKED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = LOCKED;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OP_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_ALLOWED);

        // The user picks a PIN and an app to lock, then turns app lock on.
        onMain(() -> {
            AppLockSettings.setLockType(AppLockSettings.LOCK_TYPE_PIN);
            AppLockSettings.savePin("1397");
            AppLockSettings.lockApp(LOCKED);
            AppLockSettings.enableAppLock();
            AppLockController.getInstance();
        });
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(AppLockController.getInstance().turnedOn.get());
        shadowOf(app).clearNextStartedActivities();

        // The locked app comes to the front: the lock screen is started over it.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                LOCKED, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        Intent lockIntent = null;
        for (int i = 0; i < 20 && lockIntent == null; i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            // The monitor polls on its own looper: let it run the polls now due.
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("AppSwitchMonitor".equals(looper.getThread().getName())) {
                    shadowOf(looper).idle();
                }
            }
            lockIntent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(lockIntent);
        assertEquals(LockActivity.class.getName(), lockIntent.getComponent().getClassName());
        assertEquals(LOCKED, AppLockProcessor.getInstance().packageName);

        final Intent intent = lockIntent;
        final ActivityController<?>[] controller = new ActivityController<?>[1];
        onMain(() -> controller[0] = Robolectric.buildActivity(LockActivity.class, intent).setup());
        ShadowLooper.idleMainLooper();
        LockActivity lock = (LockActivity) controller[0].get();
        View keyboard = lock.findViewById(R.id.pin_keyboard);
        assertTrue(keyboard.isShown());
        assertEquals("Chat", ((TextView) lock.findViewById(R.id.icon_text)).getText().toString());

        // A wrong PIN keeps the app locked.
        typePin(keyboard, "0000");
        assertFalse(shadowOf(lock).isTaskMovedToBack());
        assertEquals(0, AppLockProcessor.getInstance().prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0));

        // The right PIN sends the lock away and counts the app as unlocked.
        typePin(keyboard, "1397");
        assertTrue(shadowOf(lock).isTaskMovedToBack());
        assertEquals(1, AppLockProcessor.getInstance().prefs.getInt("PREF_KEY_APP_UNLOCK_SUCCESS_COUNT", 0));
    }
}
