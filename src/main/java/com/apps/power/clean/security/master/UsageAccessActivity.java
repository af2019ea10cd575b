/*
 * Invisible page that forwards a wrapped settings intent and then closes. The static helpers build
 * the two intents used with it: one wraps the usage-access settings intent, and the other sends
 * the finish action to SettingLaunchpad. Both onCreate and onNewIntent pass their intent to the
 * same handler, so a reused instance acts on each new request too.
 */
package com.apps.power.clean.security.master;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tormerio.device.clean.accessibility.task.SettingLaunchpad;

/**
 * Trampoline that starts the intent in EXTRA_ACTION_INTENT and then always finishes. The intent is
 * started only if the system has a usage access page, and only if it resolves to another package.
 */
public class UsageAccessActivity extends BaseActivity {
    private void handleLaunchIntent(Intent intent) {
        // Read once before any branch; it is used only to decide whether to forward the wrapped
        // intent.
        boolean hasUsageAccess = DeviceUtils.isUsageAccessAvailable();
        overridePendingTransition(0, 0);
        // The finish action closes the page without forwarding anything.
        if (TextUtils.equals(intent.getAction(), "ACTION_FINISH_ACTIVITY")) {
            finish();
            return;
        }
        if (!hasUsageAccess) {
            finish();
            return;
        }

        // The finally block runs even after the return in the try, so the page closes whether the
        // wrapped intent started, was rejected or threw one of the caught exceptions.
        try {
            Intent intent2 = intent.getParcelableExtra("EXTRA_ACTION_INTENT");
            if (intent2 != null && targetsOtherPackage(intent2)) {
                AppSessionTracker.markExternalLaunch();
                startActivity(intent2);
                return;
            }
        } catch (ActivityNotFoundException | SecurityException | NullPointerException ignored) {
        } finally {
            finish();
        }
    }

    private boolean targetsOtherPackage(Intent target) {
        // Clears all URI-grant flags, so the forwarded intent passes on no URI access from this
        // app.
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        // A null result means no activity handles the intent, so it is not started.
        ComponentName component = target.resolveActivity(getPackageManager());
        return component != null && !getPackageName().equals(component.getPackageName());
    }

    public static void launchUsageAccessSettings() {
        Intent proxyIntent = new Intent(AppContext.getContext(), UsageAccessActivity.class);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the proxy out of the back stack and recents;
        // NEW_TASK is needed because it starts from the application context.
        proxyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Intent action = new Intent("android.settings.USAGE_ACCESS_SETTINGS");
        action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The timeout travels inside the wrapped intent; nothing in this class reads it.
        action.putExtra("EXTRA_ACTION_TIMEOUT_IN_SECOND", 30);
        proxyIntent.putExtra("EXTRA_ACTION_INTENT", action);
        AppContext.getContext().startActivity(proxyIntent);
    }

    public static void launchFinishSignal() {
        Intent action = new Intent(AppContext.getContext(), SettingLaunchpad.class);
        // CLEAR_TASK together with NEW_TASK clears the target's task before the finish action is
        // delivered.
        action.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        action.setAction("ACTION_FINISH_ACTIVITY");
        AppContext.getContext().startActivity(action);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleLaunchIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A delivered intent goes through the same checks as the first one.
        super.onNewIntent(intent);
        handleLaunchIntent(intent);
    }
}
