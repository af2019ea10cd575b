package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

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

    /** Gives the app's worker threads real time. */
    static void pause() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
