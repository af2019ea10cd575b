package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the job tests share: the main looper runs on a thread of its own (INSTRUMENTATION_TEST). */
final class JobSteps {
    private JobSteps() {
    }

    static void onMain(Runnable runnable) {
        InstrumentationRegistry.getInstrumentation().runOnMainSync(runnable);
    }

    /** Creates, starts and resumes the activity as the system would for this intent. */
    static <T extends Activity> T start(final Class<T> cls, final Intent intent) {
        final Object[] started = new Object[1];
        onMain(() -> started[0] = Robolectric.buildActivity(cls, intent).setup().get());
        ShadowLooper.idleMainLooper();
        return cls.cast(started[0]);
    }

    /** As start, and the controller lets the user leave the screen later. */
    static <T extends Activity> ActivityController<T> launch(Class<T> cls, Intent intent) {
        final Object[] started = new Object[1];
        onMain(() -> started[0] = Robolectric.buildActivity(cls, intent).setup().visible());
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        ActivityController<T> controller = (ActivityController<T>) started[0];
        return controller;
    }

    /** The user leaves the screens; with the last one stopped, the app's session ends. */
    static void close(ActivityController<?>... controllers) {
        for (ActivityController<?> controller : controllers) {
            onMain(() -> controller.pause().stop().destroy());
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets simulated time pass in steps, the app's worker threads getting real time, until the app starts an activity. */
    static Intent awaitStarted(long stepMillis) throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 60 && started == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /** An app of another package is installed; the label may be null. */
    static PackageInfo install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.publicSourceDir = "/data/app/" + pkg + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return info;
    }

    /** A process of the app running in the background. */
    static ActivityManager.RunningAppProcessInfo process(String pkg, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, pid, new String[]{pkg});
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
        return info;
    }

    /** Gives the app's worker threads real time. */
    static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
