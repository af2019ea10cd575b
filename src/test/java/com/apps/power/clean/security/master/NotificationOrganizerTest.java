package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.apps.power.clean.security.master.NotificationDatabase.Columns;
import com.bridazo.test.module.notificationorganizer.NotificationOrganizerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's organizer item leads through the access guide to the blocked list; a clutter
 * notification another app posts leaves the status bar and shows in the list and in the organizer
 * bar; "clean all" empties both. An app the settings leave unblocked keeps its notifications.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class NotificationOrganizerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static <T extends Activity> ActivityController<T> start(final Class<T> cls, final Intent intent) {
        final Object[] started = new Object[1];
        onMain(() -> started[0] = Robolectric.buildActivity(cls, intent).setup());
        ShadowLooper.idleMainLooper();
        return (ActivityController<T>) started[0];
    }

    private Intent nextStarted(Class<?> cls) {
        ShadowLooper.idleMainLooper();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** The monitor, the bar and the store work on the app's own threads: give them real time. */
    private static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    private void grantNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationOrganizerService.class).flattenToString());
    }

    /** The listener as the system binds it in the :work process. */
    private NotificationOrganizerService bindListener() {
        final NotificationOrganizerService[] service = new NotificationOrganizerService[1];
        onMain(() -> {
            // What the :work process starts (MainApplication does it there): the bar and the monitor.
            NotificationOrganizerBar.getInstance();
            NotificationOrganizerMonitor.instance = new NotificationOrganizerMonitor();
            service[0] = Robolectric.setupService(NotificationOrganizerService.class);
            service[0].onListenerConnected();
        });
        return service[0];
    }

    /** Puts another app's notification in the status bar and tells the listener, as the system does. */
    private StatusBarNotification post(final NotificationOrganizerService service, String pkg, String title, String text) {
        Notification notification = new Notification.Builder(app, "default").setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(title).setContentText(text).build();
        final StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 7, null, 10123, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
        ((ShadowNotificationListenerService) Shadow.extract(service)).addActiveNotification(sbn);
        onMain(() -> service.onNotificationPosted(sbn));
        return sbn;
    }

    private static boolean inStatusBar(NotificationOrganizerService service, StatusBarNotification sbn) {
        return Arrays.stream(service.getActiveNotifications()).anyMatch(active -> active.getKey().equals(sbn.getKey()));
    }

    private void install(String pkg, String label) {
        JobSteps.install(pkg, label);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    @Test
    public void drawerItemOrganizesOtherAppsNotificationsAndSettingsLeaveAnAppAlone() {
        install("com.example.shop", "Shop");
        install("com.example.chat", "Chat");
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class)).get();
        RemoveAdsTest.tapDrawerItem(main, 9);

        // Without notification access the guide sends the user to the system's listener settings
        // and waits; once access is granted it opens the blocked list.
        ActivityController<NotificationGuideActivity> guide = start(NotificationGuideActivity.class, nextStarted(NotificationGuideActivity.class));
        onMain(() -> guide.get().findViewById(com.bridazo.test.R.id.btn_authorization).performClick());
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        grantNotificationAccess();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final Intent granted = nextStarted(NotificationGuideActivity.class);
        onMain(() -> guide.newIntent(granted));
        final OrganizerBlockActivity block = start(OrganizerBlockActivity.class, nextStarted(OrganizerBlockActivity.class)).get();
        final RecyclerView list = (RecyclerView) block.findViewById(R.id.organizer_block_list);
        await(() -> block.findViewById(R.id.organizer_block_empty).isShown());

        NotificationOrganizerService service = bindListener();
        StatusBarNotification sale = post(service, "com.example.shop", "Flash sale", "Everything 50% off today");
        await(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1
                && shadowOf(notificationManager).getNotification(16061) != null);
        assertFalse(inStatusBar(service, sale));
        View row = list.getChildAt(0);
        assertEquals("Flash sale", ((TextView) row.findViewById(R.id.organizer_blocked_title)).getText().toString());
        assertEquals("Everything 50% off today", ((TextView) row.findViewById(R.id.organizer_blocked_text)).getText().toString());
        assertFalse(block.findViewById(R.id.organizer_block_empty).isShown());

        // The ongoing organizer bar counts the blocked notification and opens the list.
        Notification bar = shadowOf(notificationManager).getNotification(16061);
        View barView = bar.contentView.apply(app, null);
        assertEquals(" 1 ", ((TextView) barView.findViewById(2131363054)).getText().toString());
        Intent barIntent = shadowOf(bar.contentIntent).getSavedIntent();
        assertEquals("EXTRA_VALUE_NOTIFICATION_ORGANIZER_DETAIL", barIntent.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));

        // Clean all empties the list and takes the bar away.
        onMain(() -> block.findViewById(R.id.organizer_block_clean_all).performClick());
        await(() -> list.getAdapter().getItemCount() == 0 && shadowOf(notificationManager).getNotification(16061) == null);
        assertTrue(block.findViewById(R.id.organizer_block_empty).isShown());

        // The list's settings leave Chat unblocked: its notification stays in the status bar.
        onMain(() -> block.findViewById(R.id.organizer_block_settings).performClick());
        NotiOrganizerSettingActivity settings = start(NotiOrganizerSettingActivity.class, nextStarted(NotiOrganizerSettingActivity.class)).get();
        final RecyclerView apps = (RecyclerView) settings.findViewById(R.id.list_apps);
        final View[] chatRow = new View[1];
        for (int i = 0; i < apps.getChildCount(); i++) {
            TextView label = (TextView) apps.getChildAt(i).findViewById(R.id.app_name);
            if (label != null && "Chat".contentEquals(label.getText())) {
                chatRow[0] = apps.getChildAt(i);
            }
        }
        onMain(() -> chatRow[0].performClick());
        assertEquals(Arrays.asList("com.example.chat"), OrganizerPrefs.getUnblockedPackages());
        StatusBarNotification message = post(service, "com.example.chat", "Anna", "See you at eight");
        assertTrue(inStatusBar(service, message));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, OrganizerPrefs.getBlockedNotificationCount());
        assertNull(shadowOf(notificationManager).getNotification(16061));

        // Tapping Chat again leaves no app unblocked: its next notification is organized.
        onMain(() -> chatRow[0].performClick());
        post(service, "com.example.chat", "Anna", "On my way");
        await(() -> OrganizerPrefs.getBlockedNotificationCount() == 1);
    }

    /** An update from version 2 copies every row of the old organizer's store, one without a title too. */
    @Test
    public void upgradeFromVersionTwoCopiesEveryLegacyRow() {
        SQLiteDatabase legacy = app.openOrCreateDatabase("MessageSecurity.db", 0, null);
        legacy.execSQL("CREATE TABLE MessageSecurityBlockNotifications (package_name TEXT, title TEXT, text TEXT,"
                + " post_time LONG, notification_remind_status INTEGER, notification_read_status INTEGER)");
        legacy.execSQL("INSERT INTO MessageSecurityBlockNotifications VALUES ('com.example.shop', NULL, 'Sale', 1, 0, 0),"
                + " ('com.example.chat', 'Anna', 'Hi', 2, 0, 0)");
        legacy.close();
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + Columns.TABLE + " (" + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Columns.PACKAGE_NAME + " TEXT, " + Columns.TITLE + " TEXT, " + Columns.TEXT + " TEXT, "
                + Columns.NOTIFICATION_REMIND_STATUS + " INTEGER, " + Columns.NOTIFICATION_READ_STATUS + " INTEGER, "
                + Columns.NOTIFICATION_TYPE + " INTEGER, " + Columns.POST_TIME + " LONG)");
        NotificationDatabase.getInstance().onUpgrade(db, 2, 4);
        assertEquals(2, DatabaseUtils.queryNumEntries(db, Columns.TABLE));
        assertFalse(app.getDatabasePath("MessageSecurity.db").exists());
    }
}
