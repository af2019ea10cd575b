package com.apps.power.clean.security.master;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.tormerio.device.accessibility.service.HSAccessibilityService;
import com.tormerio.device.clean.accessibility.AccessibilityTaskService;
import com.tormerio.device.clean.accessibility.agent.LaunchpadActivity;
import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.apps.power.clean.security.master.JobSteps.onMain;
import static com.apps.power.clean.security.master.JobSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the app's accessibility service on, a force-stop task opens the app's details page and the
 * service clicks "Force stop" and its confirm button, reporting each step back. The usage access guide
 * opens the system page, and the grant lets the flow go on.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class AccessibilityCleanTest {

    private static final String SETTINGS = "com.android.settings";
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent nextStarted() {
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    private static AccessibilityNodeInfo node(String viewId, String text) {
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setPackageName(SETTINGS);
        node.setViewIdResourceName(viewId);
        node.setText(text);
        node.setClickable(viewId != null);
        node.setEnabled(true);
        node.setVisibleToUser(true);
        return node;
    }

    @Test
    public void forceStopTaskClicksThroughTheAppDetailsPage() throws Exception {
        // The user switched the app's service on; the system connects it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + HSAccessibilityService.class.getName());
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        final HSAccessibilityService[] service = new HSAccessibilityService[1];
        onMain(() -> service[0] = Robolectric.setupService(HSAccessibilityService.class));
        final Method connected = HSAccessibilityService.class.getDeclaredMethod("onServiceConnected");
        connected.setAccessible(true);
        onMain(() -> {
            try { connected.invoke(service[0]); } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
        });
        assertTrue(AccessibilityUtils.isServiceEnabled());
        assertTrue(app.getContentResolver().call(Uri.parse("content://" + app.getPackageName()
                + ".accessibility"), "ACCESSIBILITY_AVAILABLE", null, null).getBoolean("ACCESSIBILITY_AVAILABLE"));

        // A caller binds the task service, opens a session and has the launchpad open the app's details page.
        final TaskController[] bound = new TaskController[1];
        onMain(() -> bound[0] = TaskController.Stub.asInterface(Robolectric.setupService(AccessibilityTaskService.class)
                .onBind(new Intent(app, AccessibilityTaskService.class))));
        TaskController controller = bound[0];
        controller.start();
        start(LaunchpadActivity.class, new Intent(app, LaunchpadActivity.class).setAction("action_start_setting_detail")
                .putExtra("START_SETTING_DETAIL_APP_PACKAGE_NAME", "com.example.game"));
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.game", details.getDataString());

        // It waits for the settings window; the system shows it and tells the service.
        final List<String> ids = new ArrayList<>();
        final List<String> results = new ArrayList<>();
        controller.executeTask(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, Collections.singletonList(SETTINGS), 0,
                new ListCallback() {
                    public void onResult(List<String> nodeIds) { ids.addAll(nodeIds); }
                    public void onFailed(int errorCode) { results.add("list failed " + errorCode); }
                });
        ShadowLooper.idleMainLooper();
        AccessibilityNodeInfo page = node(null, "com.example.game"), forceStop = node("com.android.settings:id/force_stop_button", "Force stop");
        AccessibilityNodeInfo dialog = node(null, "Force stop?"), confirm = node("android:id/button1", "OK");
        shadowOf(page).addChild(forceStop);
        shadowOf(dialog).addChild(confirm);
        shadowOf(service[0]).setRootInActiveWindow(page);
        // Clicking "Force stop" brings up the confirm dialog.
        shadowOf(forceStop).setOnPerformActionListener((action, args) -> {
            shadowOf(service[0]).setRootInActiveWindow(dialog);
            return true;
        });
        final AccessibilityEvent shown = new AccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        shown.setPackageName(SETTINGS);
        onMain(() -> service[0].onAccessibilityEvent(shown));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("com.android.settings:id/force_stop_button"), ids);

        ActionCallback report = new ActionCallback() {
            public void onSuccess() { results.add("ok"); }
            public void onFailed(int errorCode) { results.add("failed " + errorCode); }
        };
        controller.performAction(16, "com.android.settings:id/force_stop_button", 0, report);
        ShadowLooper.idleMainLooper();
        controller.performAction(16, "android:id/button1", 0, report);
        ShadowLooper.idleMainLooper();
        controller.stop();
        assertEquals(java.util.Arrays.asList("ok", "ok"), results);
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(forceStop).getPerformedActions());
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(confirm).getPerformedActions());
    }

    @Test
    public void usageAccessGuideOpensTheSettingsPageAndTheGrantGoesOn() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // As on a device, the app op starts at its default: not granted.
        shadowOf(appOps).setMode(AppOpsManager.OP_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                AppOpsManager.MODE_DEFAULT);
        assertFalse(DeviceUtils.hasUsageAccess());
        ResolveInfo page = new ResolveInfo();
        page.activityInfo = new ActivityInfo();
        page.activityInfo.packageName = SETTINGS;
        page.activityInfo.name = SETTINGS + ".UsageAccessSettings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), page);

        // The guide, as the usage access content opens it, sends the user to the system page.
        final UsageAccessGuideActivity guide = start(UsageAccessGuideActivity.class, new Intent(app, UsageAccessGuideActivity.class)
                .putExtra("INTENT_EXTRA_PERMISSION_TYPE", "TYPE_USAGE_ACCESS").putExtra("INTENT_EXTRA_PLACEMENT_NAME", "AppLaunchFull"));
        onMain(() -> guide.findViewById(R.id.button_enabled).performClick());
        assertTrue(guide.isFinishing());
        Intent trampoline = nextStarted();
        assertEquals(UsageAccessActivity.class.getName(), trampoline.getComponent().getClassName());
        start(UsageAccessActivity.class, trampoline);
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, nextStarted().getAction());

        // The user grants it there: the app hears the change, says so and closes the settings page.
        onMain(() -> shadowOf(appOps).setMode(AppOpsManager.OP_GET_USAGE_STATS, android.os.Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_ALLOWED));
        ShadowLooper.idleMainLooper();
        assertTrue(DeviceUtils.hasUsageAccess());
        assertEquals(app.getString(R.string.toast_title_successfully_granted), ShadowToast.getTextOfLatestToast());
        Intent close = nextStarted();
        assertEquals(SettingLaunchpad.class.getName(), close.getComponent().getClassName());
        assertEquals("ACTION_FINISH_ACTIVITY", close.getAction());
    }
}
