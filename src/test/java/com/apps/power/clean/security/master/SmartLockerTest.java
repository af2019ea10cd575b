package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.notificationorganizer.NotificationOrganizerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The charger opens nothing while the charging screen is off; switched on in the settings, it shows the smart
 * locker with the battery level and charging state from the battery intent; its red point opens the
 * vital notifications another app posted; a slide to the right dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SmartLockerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void battery(int level, boolean plugged) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        intent.putExtra(BatteryManager.EXTRA_PLUGGED, plugged ? BatteryManager.BATTERY_PLUGGED_AC : 0);
        intent.putExtra(BatteryManager.EXTRA_STATUS, plugged ? BatteryManager.BATTERY_STATUS_CHARGING
                : BatteryManager.BATTERY_STATUS_DISCHARGING);
        app.sendStickyBroadcast(intent);
    }

    /** The charger goes in; the locker it opens, if any. */
    private Intent plugIn(int level) {
        battery(level, true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void chargerShowsLockerWithBatteryAndVitalNotificationsAndSlideDismisses() {
        // What the :work process starts. While the charging screen is off, the charger opens nothing.
        battery(57, false);
        onMain(BatteryMonitor.InstanceHolder::getInstance);
        ShadowLooper.idleMainLooper();
        assertNull(plugIn(57));
        battery(57, false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        ShadowLooper.idleMainLooper();

        // The settings row of the charging screen turns it on.
        final CardListActivity settings = start(CardListActivity.class, new Intent(app, CardListActivity.class));
        final RecyclerView cards = (RecyclerView) settings.findViewById(R.id.cardList);
        final SectionedAdapter adapter = (SectionedAdapter) cards.getAdapter();
        int found = -1;
        for (int i = 0; i < adapter.items.size(); i++) {
            found = adapter.items.get(i) instanceof SmartLockToggleCard ? i : found;
        }
        final int row = found;
        assertTrue("charging screen switch listed", row >= 0);
        onMain(() -> {
            cards.scrollToPosition(row);
            cards.measure(0, 0);
            cards.layout(0, 0, 480, 800);
            ((SwitchViewHolder) cards.findViewHolderForAdapterPosition(row)).rowView.performClick();
        });
        assertTrue(AutoBoosterUtils.isSmartChargingOpened(app));

        // Another app's notification reaches the listener and is kept for the locker.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationOrganizerService.class).flattenToString());
        Notification notification = new Notification.Builder(app, "default").setSmallIcon(android.R.drawable.star_on)
                .setContentTitle("Anna").setContentText("See you at eight").build();
        final StatusBarNotification sbn = new StatusBarNotification("com.example.chat", "com.example.chat", 7, null,
                10123, 0, notification, Process.myUserHandle(), null, System.currentTimeMillis());
        onMain(() -> Robolectric.setupService(NotificationOrganizerService.class).onNotificationPosted(sbn));

        Intent lockerIntent = plugIn(57);
        assertEquals(SmartLockerActivity.class.getName(), lockerIntent.getComponent().getClassName());
        final SmartLockerActivity locker = start(SmartLockerActivity.class, lockerIntent);
        assertEquals("57%", ((TextView) locker.findViewById(R.id.ss_battery_text)).getText().toString());
        assertTrue(locker.findViewById(R.id.screen_charging_bubble_view).isShown());

        // The red point opens the vital notification list with the kept notification.
        onMain(() -> locker.findViewById(R.id.ss_red_point_layout).performClick());
        Intent listIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(VitalNotificationListActivity.class.getName(), listIntent.getComponent().getClassName());
        VitalNotificationListActivity list = start(VitalNotificationListActivity.class, listIntent);
        assertEquals(1, ((RecyclerView) list.findViewById(2131363923)).getAdapter().getItemCount());

        // A slide to the right over a fifth of the width dismisses the locker.
        final View sliding = locker.findViewById(R.id.layout_sliding);
        final float width = sliding.getWidth();
        onMain(() -> {
            touch(sliding, MotionEvent.ACTION_DOWN, 10, 100);
            touch(sliding, MotionEvent.ACTION_MOVE, 10 + width / 2, 100);
            touch(sliding, MotionEvent.ACTION_UP, 10 + width / 2, 100);
        });
        // The host draws no frames by itself: each drawn frame moves the slide's scroller on.
        final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 10 && !locker.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            onMain(() -> sliding.getRootView().draw(frame));
        }
        assertTrue(locker.isFinishing());
    }
}
