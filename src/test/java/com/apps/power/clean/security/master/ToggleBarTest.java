package com.apps.power.clean.security.master;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;

import com.tormerio.device.permanent.PermanentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permanent service posts the ongoing toggle bar; each feature button opens its feature,
 * and the flashlight button switches the torch; its X's "close all" takes the bar down and switches it
 * off, and the bar opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ToggleBarTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Lets the main looper and the toggle's "NTM Thread" worker run what is due. */
    private static void idleAll() {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("NTM Thread".equals(looper.getThread().getName())) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    @Test
    public void permanentToggleBarButtonsOpenFeatures() {
        // The :work process starts the toggle and the guard (MainApplication does it there).
        onMain(() -> {
            AnimationHelper.getInstance();
            ProcessGuard.start();
        });
        idleAll();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertNotNull(serviceIntent);
        assertEquals(PermanentService.class.getName(), serviceIntent.getComponent().getClassName());

        final PermanentService[] service = new PermanentService[1];
        onMain(() -> service[0] = Robolectric.buildService(PermanentService.class, serviceIntent).create().get());
        idleAll();
        final Notification notification = shadowOf(service[0]).getLastForegroundNotification();
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertNotNull(notification.contentView);

        final View[] bar = new View[1];
        onMain(() -> bar[0] = notification.contentView.apply(app, null));
        for (int id : new int[]{R.id.toggle_home, R.id.toggle_boost, R.id.toggle_cpu, R.id.toggle_battery,
                R.id.toggle_clean, R.id.toggle_flashlight}) {
            assertNotNull(bar[0].findViewById(id));
        }
        shadowOf(app).clearNextStartedActivities();

        // Each feature button: the broadcast reaches ToggleIntentReceiver, the worker opens the feature.
        int[] buttons = {R.id.toggle_boost, R.id.toggle_cpu, R.id.toggle_battery, R.id.toggle_clean, R.id.toggle_home};
        String[] jumps = {"EXTRA_VALUE_MEMORY", "EXTRA_VALUE_CPU", "EXTRA_VALUE_BATTERY_SAVE", "EXTRA_VALUE_JUNK", null};
        for (int b = 0; b < buttons.length; b++) {
            final int button = buttons[b];
            onMain(() -> bar[0].findViewById(button).performClick());
            Intent started = null;
            for (int i = 0; i < 10 && started == null; i++) {
                idleAll();
                started = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(started);
            // The screen is on and unlocked, so the app opens the feature straight away.
            assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(jumps[b], started.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        }

        // The flashlight button turns the back camera's torch on, and off again.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        ShadowCameraManager cameras = shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE));
        cameras.addCamera("0", back);
        for (boolean on : new boolean[]{true, false}) {
            onMain(() -> bar[0].findViewById(R.id.toggle_flashlight).performClick());
            idleAll();
            assertEquals(on, cameras.getTorchMode("0"));
        }

        // The bar's X opens the close dialog; "close all" takes the bar down and switches its setting off.
        onMain(() -> bar[0].findViewById(R.id.toggle_close).performClick());
        Intent alert = null;
        for (int i = 0; i < 10 && alert == null; i++) {
            idleAll();
            alert = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ToggleAlertActivity.class.getName(), alert.getComponent().getClassName());
        JobSteps.start(ToggleAlertActivity.class, alert);
        onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_close_all).performClick());
        idleAll();
        assertTrue(shadowOf(service[0]).isForegroundStopped());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(53912));
        assertFalse(DeviceUtils.isToggleEnabled(app));
        // Its buttons open nothing any more.
        onMain(() -> bar[0].findViewById(R.id.toggle_boost).performClick());
        idleAll();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
