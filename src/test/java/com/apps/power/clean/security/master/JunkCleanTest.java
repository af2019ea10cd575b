package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.module.junkclean.residualjunk.ResidualJunkView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * The junk page, opened as the dashboard opens it, asks for storage, scans shared storage and
 * deletes the cache folder of an installed app, an obsolete (broken) APK and the folder an uninstalled app
 * left, and nothing else; the result page shows the size cleaned. With nothing to clean, the page skips the
 * detail view and goes straight to the result page. Removing an app that left folders brings the residual
 * junk reminder, whose clean deletes them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class JunkCleanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static File write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    /** Lets animations and worker threads run, in steps of simulated time. */
    private static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private void allowStorage() {
        Intent guideIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(StoragePermissionDialogActivity.class.getName(), guideIntent.getComponent().getClassName());
        final StoragePermissionDialogActivity guide = start(StoragePermissionDialogActivity.class, guideIntent);
        onMain(() -> guide.findViewById(R.id.permission_ok).performClick());
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        onMain(() -> guide.onRequestPermissionsResult(0, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, new int[]{0, 0}));
        assertTrue(guide.isFinishing());
    }

    private Intent nextStarted() throws InterruptedException {
        Intent next = shadowOf(app).getNextStartedActivity();
        for (int i = 0; i < 20 && (next == null || next.getComponent() == null); i++) {
            idle(1);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void scansAndDeletesAppCacheObsoleteApkAndResidualFolder() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        PackageInfo cachedApp = new PackageInfo();
        cachedApp.packageName = "com.example.cached";
        shadowOf(app.getPackageManager()).installPackage(cachedApp);
        File appCache = new File(storage, "Android/data/com.example.cached/cache");
        write(new File(appCache, "thumbs/1.tmp"), 2000);
        File apk = write(new File(storage, "Download/old_version.apk"), 3000);
        File residual = new File(storage, "Android/data/com.uninstalled.game");
        write(new File(residual, "files/save.dat"), 5000);
        File kept = write(new File(storage, "Download/notes.txt"), 100);
        File ownData = write(new File(storage, "Android/data/" + app.getPackageName() + "/files/keep.dat"), 100);

        // The dashboard's junk button opens the junk page.
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        onMain(() -> main.findViewById(R.id.junk_button).performClick());
        ShadowLooper.idleMainLooper();
        Intent junkIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(JunkCleanActivity.class.getName(), junkIntent.getComponent().getClassName());
        JunkCleanActivity junk = start(JunkCleanActivity.class, junkIntent);
        idle(1);

        // Without storage permission the page first shows the guide; allowing it starts the scan.
        allowStorage();

        // Scan: the three kinds are found and counted on the page.
        idle(5);
        JunkScanResult result = JunkCleanManager.getInstance().result;
        assertEquals(2000, result.junkSize);
        assertEquals(3000, result.apkSize);
        assertEquals(5000, result.residualSize);
        assertTrue(result.paths.contains(appCache.getAbsolutePath()));
        assertTrue(result.paths.contains(apk.getAbsolutePath()));
        assertTrue(result.paths.contains(residual.getAbsolutePath()));
        assertFalse(result.paths.contains(kept.getAbsolutePath()));
        assertEquals(10000, junk.totalBytes);
        FileSizeFormatter cacheSize = new FileSizeFormatter(2000);
        assertEquals(cacheSize.value + " " + cacheSize.unit, junk.cacheText.getText().toString());

        // The detail page counts down and cleans by itself.
        idle(15);
        assertFalse(appCache.exists());
        assertTrue(appCache.getParentFile().exists());
        assertFalse(apk.exists());
        assertFalse(residual.exists());
        assertTrue(kept.exists());
        assertTrue(ownData.exists());
        assertEquals(app.getString(R.string.string_7f1103fa, new FileSizeFormatter(10000).text),
                junk.statusText.getText().toString());

        // The clean ends on the result page, which shows the size that was cleaned.
        Intent done = nextStarted();
        assertEquals(CleanDoneActivity.class.getName(), done.getComponent().getClassName());
        start(CleanDoneActivity.class, done);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("JunkClean", page.getStringExtra("EXTRA_KEY_MODULE_NAME"));
        assertEquals(new FileSizeFormatter(10000).text, page.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE").toString());
    }

    @Test
    public void withNothingToCleanGoesStraightToTheResultPage() throws Exception {
        // Storage permission already given: the scan starts without the guide.
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        JunkCleanActivity junk = start(JunkCleanActivity.class, new Intent(app, JunkCleanActivity.class));
        idle(6);

        // Nothing found: no detail view, the page says so and hands over to the result page by itself.
        assertEquals(0, JunkCleanManager.getInstance().result.totalSize);
        assertEquals(app.getString(R.string.junk_clean_failed, new FileSizeFormatter(0).text),
                junk.statusText.getText().toString());
        assertEquals("", junk.cacheText.getText().toString());
        Intent done = nextStarted();
        assertEquals(CleanDoneActivity.class.getName(), done.getComponent().getClassName());
        assertTrue(junk.isFinishing());
        start(CleanDoneActivity.class, done);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(new FileSizeFormatter(0).text, page.getCharSequenceExtra("EXTRA_KEY_LABEL_TITLE").toString());
    }

    /** The residual junk reminder over the screen, if one shows. */
    private ResidualJunkView reminder() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof ResidualJunkView) {
                return (ResidualJunkView) view;
            }
        }
        return null;
    }

    private void remove(String pkg) throws InterruptedException {
        shadowOf(app.getPackageManager()).deletePackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
        idle(2);
    }

    @Test
    public void removedAppsLeftFilesAreShownAndCleanedByTheReminder() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // The :work process listens for package changes and registers the removal handler.
        onMain(() -> {
            PackageChangeTracker.InstanceHolder.getInstance();
            FeatureRegistry.getInstance().addListener(new ResidualJunkContent());
        });
        File otherLeft = write(new File(storage, "Android/data/com.old.left/files/a.dat"), 100);

        // An app that left nothing brings nothing.
        JobSteps.install("com.example.notes", "Notes");
        remove("com.example.notes");
        assertNull(reminder());

        JobSteps.install("com.example.game", "Game");
        File data = new File(storage, "Android/data/com.example.game");
        write(new File(data, "files/save.dat"), 4000);
        File obb = new File(storage, "Android/obb/com.example.game");
        write(new File(obb, "main.obb"), 6000);
        remove("com.example.game");

        // The reminder lists what the removed app left, and only that.
        ResidualJunkView view = reminder();
        assertNotNull(view);
        RecyclerView list = view.findViewById(R.id.junk_app_clean_page_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        String title = ((TextView) view.findViewById(R.id.junk_app_clean_page_title_text)).getText().toString();
        assertTrue(title, title.contains("com.example.game") && title.contains(new FileSizeFormatter(10000).text));

        onMain(() -> view.findViewById(R.id.clean_button).performClick());
        idle(4);
        assertFalse(data.exists());
        assertFalse(obb.exists());
        assertTrue(otherLeft.exists());
    }
}
