package com.apps.power.clean.security.master;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.SecurityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The file scan of SecurityScanActivity2 walks the media store, scans each APK with the AVL
 * engine through SecurityManager and SecurityService, and reports an APK that carries the EICAR
 * test text in an entry; a clean APK beside it is not reported.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class SecurityScanTest {

    private static final String EICAR =
            "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    /** The media store's file table as the device indexes it: one row per file, path in _data. */
    public static class MediaStoreFiles extends ContentProvider {
        static final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            for (int i = 0; i < paths.size(); i++) {
                cursor.addRow(new Object[]{i + 1, paths.get(i)});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File apk(File dir, String name, String entry, String text) throws Exception {
        File file = new File(dir, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes("US-ASCII"));
            zip.closeEntry();
        }
        return file;
    }

    @Test
    public void fileScanReportsApkCarryingEicarAndTheCardFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fresh install: the dashboard's security card starts a scan.
        MainActivity main = JobSteps.start(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(app).clearNextStartedActivities();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> main.findViewById(R.id.security_layout).performClick());
        assertEquals(SecurityScanActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File infected = apk(dir, "game_mod.apk", "assets/payload.txt", EICAR);
        File clean = apk(dir, "notes.apk", "assets/readme.txt", "plain notes, nothing to see");
        MediaStoreFiles.paths.add(clean.getPath());
        MediaStoreFiles.paths.add(infected.getPath());
        Robolectric.setupContentProvider(MediaStoreFiles.class, "media");
        // The system binds SecurityService for the app; here the real service hands out its binder.
        final IBinder[] binder = new IBinder[1];
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> binder[0] =
                Robolectric.buildService(SecurityService.class).create().get().onBind(null));
        Intent bind = new Intent(app, SecurityService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder[0]);

        InstrumentationRegistry.getInstrumentation().runOnMainSync(
                () -> Robolectric.buildActivity(SecurityScanActivity2.class).setup());
        ScanResultHolder holder = ScanResultHolder.getInstance();
        for (int i = 0; i < 60 && !AppFilterFactory.hasScanRecord(app); i++) {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();

        assertTrue("scan did not finish", AppFilterFactory.hasScanRecord(app));
        List<HSSecurityInfo> found = new ArrayList<>(holder.fileIssues);
        assertEquals(1, found.size());
        HSSecurityInfo virus = found.get(0);
        assertEquals(infected.getPath(), virus.getPath());
        assertEquals("Trojan/Generic.EICAR.a[test]", virus.getVirusName());
        assertEquals(3, virus.getDangerLevel());

        // The card's status turns to issues; a tap opens the issue list with the file.
        assertEquals(20, ScanSettings.getSecurityStatus());
        MainActivity again = JobSteps.start(MainActivity.class, new Intent(app, MainActivity.class));
        assertEquals(app.getString(2131821277), ((TextView) again.findViewById(R.id.security_status)).getText().toString());
        shadowOf(app).clearNextStartedActivities();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> again.findViewById(R.id.security_layout).performClick());
        Intent issues = shadowOf(app).getNextStartedActivity();
        IssueDetailActivity page = JobSteps.start(IssueDetailActivity.class, issues);
        assertEquals(Collections.singletonList("game_mod.apk"), apkRows(page));

        // The file is deleted outside the app: the stored issues no longer hold it, nor does the list.
        assertTrue(infected.delete());
        assertEquals(Collections.emptyList(), apkRows(JobSteps.start(IssueDetailActivity.class, issues)));
    }

    private static List<String> apkRows(IssueDetailActivity page) {
        RecyclerView list = page.findViewById(R.id.issue_detail_issues_list);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof VirusApkViewHolder) {
                listed.add(((VirusApkViewHolder) row).appNameText.getText().toString());
            }
        }
        return listed;
    }
}
