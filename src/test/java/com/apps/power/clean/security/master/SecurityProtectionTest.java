package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bridazo.test.module.security.view.SecurityScanView;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.SecurityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A clean install gets the security report, an infected one the virus alert; the app
 * ignored there stays out of the scan that the clipboard alert leads to, whose issue list reports
 * the clipboard text and clears it. One flow: the app's settings and singletons outlive a test.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SecurityProtectionTest {
    private static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        final Object[] started = new Object[1];
        onMain(() -> started[0] = Robolectric.buildActivity(cls, intent).setup().get());
        ShadowLooper.idleMainLooper();
        return cls.cast(started[0]);
    }

    /** Lets the scan's worker threads run while simulated time passes. */
    private static void pass() throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private Intent awaitStarted(Class<?> cls) throws InterruptedException {
        for (int i = 0; i < 80; i++) {
            pass();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                return next;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private void install(String pkg, String text) throws Exception {
        File apk = new File(app.getFilesDir(), pkg + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/data.txt"));
            zip.write(text.getBytes("US-ASCII"));
            zip.closeEntry();
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void installAlertIgnoreListAndClipboardCleanThroughTheScan() throws Exception {
        // The system binds SecurityService for the app; here the real service hands out its binder.
        final IBinder[] binder = new IBinder[1];
        onMain(() -> binder[0] = Robolectric.buildService(SecurityService.class).create().get().onBind(null));
        Intent bind = new Intent(app, SecurityService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder[0]);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        install("com.example.oldmod", EICAR);
        // The :work process listens for package changes and registers the install handlers.
        onMain(() -> {
            PackageChangeTracker.InstanceHolder.getInstance();
            ListenerHub.getInstance().listeners.registerCreator(new AppSecurityInspector());
            ListenerHub.getInstance().listeners.registerCreator(new SecurityReportFeature());
        });
        // A clean install gets the security report notification, not the virus alert.
        install("com.example.notes", "plain notes");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        for (int i = 0; i < 60 && shadowOf(notifications).getNotification(17081) == null; i++) {
            pass();
        }
        assertNotNull("no security report", shadowOf(notifications).getNotification(17081));
        // Its tap opens the report, which names the installed app.
        SecurityReportActivity report = start(SecurityReportActivity.class,
                shadowOf(shadowOf(notifications).getNotification(17081).contentIntent).getSavedIntent());
        RecyclerView rows = report.findViewById(R.id.report_card_list);
        assertTrue("no app row", rows.getChildCount() > 0);
        assertEquals("notes", ((TextView) rows.getChildAt(0).findViewById(R.id.app_name)).getText().toString());

        install("com.example.newmod", EICAR);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newmod")));
        Intent alert = awaitStarted(VirusAlertActivity.class);
        HSSecurityInfo virus = alert.getParcelableExtra("EXTRA_KEY_VIRUS_INFO");
        assertEquals("com.example.newmod", virus.getPackageName());
        assertEquals("Trojan/Generic.EICAR.a[test]", virus.getVirusName());
        // The user ignores the app from the alert.
        VirusAlertActivity alertActivity = start(VirusAlertActivity.class, alert);
        onMain(() -> alertActivity.findViewById(R.id.notification_action_title).performClick());

        // The clipboard alert shown on unlock leads to the security scan.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "card 4111 1111 1111 1111"));
        start(ExternalClipboardActivity.class, new Intent(app, ExternalClipboardActivity.class)
                .putExtra("EXTRA_PLACEMENT_NAME", "UserPresentDelayed"));
        onMain(() -> ShadowDialog.getLatestDialog().findViewById(R.id.action_button).performClick());
        Intent detail = awaitStarted(DetailActivity.class);
        assertEquals("EXTRA_VALUE_SECURITY", detail.getStringExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO"));
        start(DetailActivity.class, detail);
        SecurityScanActivity scan = start(SecurityScanActivity.class, awaitStarted(SecurityScanActivity.class));
        // The user taps the scan ball; the scan ends on the issue list.
        SecurityScanView ball = scan.findViewById(R.id.security_main_icon_view);
        onMain(() -> ball.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, ball.getWidth() / 2f, ball.getHeight() / 2f, 0)));
        Intent issues = awaitStarted(IssueDetailActivity.class);

        // The ignored app is left out; the other infected app is reported.
        List<HSSecurityInfo> found = ScanResultHolder.getInstance().appIssues;
        assertEquals(1, found.size());
        assertEquals("com.example.oldmod", found.get(0).getPackageName());

        IssueDetailActivity page = start(IssueDetailActivity.class, issues);
        RecyclerView list = page.findViewById(R.id.issue_detail_issues_list);
        ClipboardCardHolder card = row(list, ClipboardCardHolder.class);
        assertNotNull("clipboard issue not listed", card);
        assertEquals("card 4111 1111 1111 1111", card.actionLabel.getText().toString());
        onMain(card.timeView::performClick);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ScanSettings.isClipboardEmpty());

        // The issue page's menu opens the ignore list: it shows the ignored app, not "List empty".
        onMain(() -> shadowOf(page).clickMenuItem(R.id.action_ignore_list));
        IssueSettingsActivity ignored = start(IssueSettingsActivity.class, awaitStarted(IssueSettingsActivity.class));
        RecyclerView ignoredList = ignored.findViewById(R.id.ignored_list_view);
        assertEquals(1, ignoredList.getChildCount());
        assertEquals("newmod", ((TextView) ignoredList.getChildAt(0).findViewById(R.id.tv_appName)).getText().toString());
        assertFalse("empty view shown over the list", ignored.findViewById(R.id.list_empty_view).isShown());

        // Ignore on the other infected app's card puts that app on the ignore list as well.
        VirusAppViewHolder appCard = row(list, VirusAppViewHolder.class);
        assertNotNull("infected app not listed", appCard);
        onMain(appCard.removeButton::performClick);
        assertTrue(AppFilterFactory.getIgnoredApps(app).contains("com.example.oldmod"));
    }

    private static <T> T row(RecyclerView list, Class<T> type) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (type.isInstance(holder)) {
                return type.cast(holder);
            }
        }
        return null;
    }
}
