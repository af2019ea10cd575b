package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import com.bridazo.test.main.EnterActivity;
import com.bridazo.test.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The consent alert, the splash agreement and the home dashboard, started as the launcher starts
 * them. The main looper runs on its own thread, as on a device: the app nests Looper.loop in it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class StartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(final AlertDialog dialog, final int button) {
        onMain(() -> dialog.getButton(button).performClick());
    }

    /** One start after another, as a person would: the app keeps its consent in static stores. */
    @Test
    public void consentSplashAndDashboard() {
        EnterActivity enter = start(EnterActivity.class, null);
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());

        // Declining leaves the consent screen open.
        click(consent, DialogInterface.BUTTON_NEGATIVE);
        assertNull(nextStarted());
        assertTrue(consent.isShowing());
        assertFalse(enter.isFinishing());

        // Agreeing leads through the splash's first-run agreement to the dashboard.
        click(consent, DialogInterface.BUTTON_POSITIVE);
        Intent splashIntent = nextStarted();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        final SplashActivity splash = start(SplashActivity.class, splashIntent);
        assertTrue(splash.findViewById(R.id.cl_splash_agreement_parent).isShown());
        onMain(() -> splash.findViewById(R.id.btn_agree).performClick());
        Intent mainIntent = nextStarted();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, mainIntent);
        assertTrue(main.findViewById(R.id.junk_button).isShown());
        assertNotNull(((android.widget.TextView) main.findViewById(R.id.security_status)).getText());

        // A second start, already agreed, goes straight through the splash to the dashboard.
        ShadowDialog.reset();
        EnterActivity again = start(EnterActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
        SplashActivity second = start(SplashActivity.class, nextStarted());
        assertFalse(second.findViewById(R.id.cl_splash_agreement_parent).isShown());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
