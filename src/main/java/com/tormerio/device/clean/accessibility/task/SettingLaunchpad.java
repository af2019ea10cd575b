package com.tormerio.device.clean.accessibility.task;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.apps.power.clean.security.master.AppContext;
import com.apps.power.clean.security.master.BaseActivity;

/**
 * Trampoline that starts the settings intent carried in EXTRA_ACTION_INTENT and then finishes
 * itself. A delayed runnable is the fallback close.
 */
public class SettingLaunchpad extends BaseActivity {
    private final Runnable finishRunnable = new FinishRunnable(this);
    private final Handler handler = new Handler();
    private Intent pendingIntent;
    /**
     * Default fallback timeout in seconds. It can be replaced by EXTRA_ACTION_TIMEOUT_IN_SECOND on
     * the launchpad intent.
     */
    private long timeoutSeconds = 3;

    final class FinishRunnable implements Runnable {
        private final SettingLaunchpad launchpad;

        private FinishRunnable(SettingLaunchpad launchpad) {
            this.launchpad = launchpad;
        }

        FinishRunnable(SettingLaunchpad launchpad,
                byte unused) {
            this(launchpad);
        }
        
        @Override
        public final void run() {
            launchpad.finish();
        }
    }
    
    /** Start accessibility settings page. */
    public static void launchAccessibilitySettings() {
        Intent intent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        
        Intent action = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("EXTRA_ACTION_TIMEOUT_IN_SECOND", 30L);
        intent.putExtra("EXTRA_ACTION_INTENT", action);
        AppContext.getContext().startActivity(intent);
    }

    /** Start application details settings page. */
    public static void launchAppDetailsSettings(String packageName) {
        Intent intent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        // CLEAR_TASK together with NEW_TASK replaces any existing launchpad task, so each call
        // starts a fresh instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        
        Uri packageURI = Uri.fromParts("package", packageName, null);
        Intent action = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        action.setData(packageURI);
        action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Only the system Settings package may resolve this action.
        action.setPackage("com.android.settings");
        intent.putExtra("EXTRA_ACTION_INTENT", action);
        AppContext.getContext().startActivity(intent);
    }
    
    /** Start internal storage setting page. */
    public static void launchInternalStorageSettings() {
        Intent intent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        
        Intent action = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
        action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        action.setPackage("com.android.settings");
        intent.putExtra("EXTRA_ACTION_INTENT", action);
        AppContext.getContext().startActivity(intent);
    }
    
    /** Finish the launchpad activity. */
    public static void finishLaunchpad() {
        Intent intent = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This custom action makes handleIntent finish without starting anything.
        intent.setAction("ACTION_FINISH_ACTIVITY");
        AppContext.getContext().startActivity(intent);
    }
    
    /** Handle application specific actions. */
    private void handleIntent(Intent intent) {
        try {
            // The finally block still runs after this return, so the close is also unanimated.
            if ("ACTION_FINISH_ACTIVITY".equals(intent.getAction())) {
                finish();
                return;
            }
            
            pendingIntent = intent.getParcelableExtra("EXTRA_ACTION_INTENT");
            // Only intents that resolve outside this app, or resolve to nothing, are started. This
            // keeps the extra from opening this app's own components.
            if (pendingIntent != null && opensOtherPackage(pendingIntent)) {
                // URI grant flags are stripped so that forwarding the intent never passes this
                // app's URI permissions to the target.
                pendingIntent.removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                Handler handler;
                // A timeout extra of 10 gives a 10,000 ms fallback. Without the extra, the
                // previous value (initially 3 s) is kept.
                timeoutSeconds = intent.getLongExtra("EXTRA_ACTION_TIMEOUT_IN_SECOND", timeoutSeconds);
                (handler = this.handler).removeCallbacks(finishRunnable);
                // The timer is reset first, so only the latest request's timeout is pending.
                handler.postDelayed(finishRunnable, timeoutSeconds * 1000L);

                try {
                    startActivity(pendingIntent);
                    overridePendingTransition(0, 0);
                } catch (ActivityNotFoundException | SecurityException | NullPointerException e) {
                }
            }
        } finally {
            // The launchpad finishes right after dispatch, whether the start succeeded, threw, or
            // never happened.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    /** Whether the given intent is handled outside this application. */
    private boolean opensOtherPackage(Intent target) {
        ComponentName component = target.resolveActivity(getPackageManager());
        // A null component means no activity matched. It counts as another package, and the
        // resulting start failure is swallowed.
        return component == null || !getPackageName().equals(component.getPackageName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(finishRunnable);
        overridePendingTransition(0, 0);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent keeps getIntent in step with the latest request.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The activity pauses while the target screen is in front, so the fallback finish must not
        // fire then.
        handler.removeCallbacks(finishRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops the handled request so it is not read again through getIntent.
        setIntent(null);
        handler.removeCallbacks(finishRunnable);
        // Coming back to the foreground re-arms the timer, which closes the launchpad after
        // timeoutSeconds if it is still showing.
        handler.postDelayed(finishRunnable, timeoutSeconds * 1000L);
    }
}
