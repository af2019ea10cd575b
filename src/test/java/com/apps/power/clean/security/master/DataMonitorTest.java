package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.INetworkStatsService;
import android.net.INetworkStatsSession;
import android.net.NetworkStats;
import android.net.NetworkTemplate;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.tormerio.device.monitor.usage.HSAppMobileUsageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.GameBoostTest.start;
import static com.apps.power.clean.security.master.GameBoostTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The drawer's data monitor asks for the monthly plan, then shows the period's use against it
 * and each app's mobile data, as NetworkStatsManager reports it; who-steals-data ranks the apps by
 * background data, a trusted app leaves the list and a stopped one is stopped.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DataMonitorTest {
    private static final long MB = 1024 * 1024;

    private final Application app = RuntimeEnvironment.getApplication();
    private final long testStart = System.currentTimeMillis();

    private Intent nextStarted(Class<?> expected) {
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void install(int uid, String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = uid;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setPackagesForUid(uid, pkg);
    }

    /**
     * The mobile traffic of this period as the system's stats service reports it (set 0 is
     * background, 1 foreground): video 300 MB in the background and 200 MB in front, maps 100 MB
     * in the background, the system uid 50 MB. Earlier periods used nothing.
     */
    private void feedMobileUsage() {
        install(10001, "com.example.video", "Video");
        install(10002, "com.example.maps", "Maps");
        final NetworkStats stats = new NetworkStats(0, 4)
                .insertEntry("rmnet0", 10001, 0, 0, 200 * MB, 0, 100 * MB, 0, 0)
                .insertEntry("rmnet0", 10001, 1, 0, 200 * MB, 0, 0, 0, 0)
                .insertEntry("rmnet0", 10002, 0, 0, 100 * MB, 0, 0, 0, 0)
                .insertEntry("rmnet0", 1000, 0, 0, 50 * MB, 0, 0, 0, 0);
        final INetworkStatsSession session = new INetworkStatsSession.Default() {
            @Override
            public NetworkStats getSummaryForAllUid(NetworkTemplate template, long start, long end, boolean tags) {
                return end >= testStart ? stats : new NetworkStats(0, 0);
            }
        };
        shadowOf(app).setSystemService(Context.NETWORK_STATS_SERVICE, new NetworkStatsManager(app, new INetworkStatsService.Default() {
            @Override
            public INetworkStatsSession openSessionForUsageStats(int flags, String callingPackage) {
                return session;
            }
        }));
    }

    @Test
    public void planSetupShowsThePeriodsUseByApp() {
        feedMobileUsage();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class)).get();
        RemoveAdsTest.tapDrawerItem(main, 3);

        // No plan yet: the setup asks for it; 1 GB is saved and the usage page opens.
        start(DataMonitorSetupActivity.class, nextStarted(DataMonitorSetupActivity.class)).get();
        final Dialog plan = ShadowDialog.getLatestDialog();
        onMain(() -> {
            ((EditText) plan.findViewById(R.id.monthly_plan_amount)).setText("1");
            ((Spinner) plan.findViewById(R.id.monthly_plan_unit)).setSelection(1);
            plan.findViewById(R.id.data_monitor_monthly_plan_dialog_confirm).performClick();
        });
        assertEquals(1024 * MB, DataMonitorPrefs.getMonthlyPlan());
        UsageDetailActivity usage = start(UsageDetailActivity.class, nextStarted(UsageDetailActivity.class)).get();

        // The current period: 650 MB of the 1 GB plan, the apps by use, the system's share last.
        final View page = usage.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":0").getView();
        final ListView apps = (ListView) page.findViewById(2131362322);
        waitFor(() -> apps.getAdapter().getCount() > 1);
        assertEquals("63", ((TextView) page.findViewById(2131362338)).getText().toString());
        assertEquals(android.text.format.Formatter.formatFileSize(app, 650 * MB), ((TextView) page.findViewById(2131362305)).getText().toString());
        assertEquals(4, apps.getAdapter().getCount());
        assertEquals("com.example.video", ((HSAppMobileUsageInfo) apps.getAdapter().getItem(1)).packageName);
        assertEquals("com.example.maps", ((HSAppMobileUsageInfo) apps.getAdapter().getItem(2)).packageName);
        assertTrue(((HSAppMobileUsageInfo) apps.getAdapter().getItem(3)).isSystem);
    }

    @Test
    public void backgroundDataThievesAreTrustedOrStopped() {
        feedMobileUsage();
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class)).get();
        RemoveAdsTest.tapDrawerItem(main, 4);
        WhoStealDataActivity thieves = start(WhoStealDataActivity.class, nextStarted(WhoStealDataActivity.class)).get();
        onMain(() -> ShadowDialog.getLatestDialog().dismiss());

        // Ranked by background data under the heading row, all selected: video, then maps.
        final RecyclerView list = (RecyclerView) thieves.findViewById(R.id.usage_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Video", name(list, 1));
        assertEquals("Maps", name(list, 2));

        // Unselecting video and trusting the rest takes maps off the list.
        onMain(() -> list.findViewHolderForAdapterPosition(1).itemView.performClick());
        onMain(() -> thieves.findViewById(R.id.trust_button).performClick());
        assertEquals(Collections.singletonList("com.example.maps"), TrustedAppsStore.getTrustedApps());
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Video", name(list, 1));

        // Stopping video stops its processes; on the next visit neither app is listed.
        onMain(() -> list.findViewHolderForAdapterPosition(1).itemView.performClick());
        onMain(() -> thieves.findViewById(R.id.clean_button).performClick());
        final ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        waitFor(() -> shadowOf(activityManager).getBackgroundPackage() != null);
        assertEquals("com.example.video", shadowOf(activityManager).getBackgroundPackage());
        WhoStealDataActivity again = start(WhoStealDataActivity.class, new Intent(app, WhoStealDataActivity.class)).get();
        final View empty = again.findViewById(R.id.usage_detail_empty_viewstub);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    private static String name(RecyclerView list, int position) {
        final String[] text = new String[1];
        onMain(() -> text[0] = ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name_text)).getText().toString());
        return text[0];
    }
}
