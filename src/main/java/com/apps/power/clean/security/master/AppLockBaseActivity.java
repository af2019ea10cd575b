package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app lock pages. Once a password exists, a page opens only after the password was
 * entered in the current session; otherwise SelfLockActivity asks for it first.
 */
@SuppressLint("Registered") public class AppLockBaseActivity extends LanguageActivity {
    /**
     * Session count at the last successful password entry or password setup, -1 before any.
     */
    private static int lastCheckState = -1;
    /**
     * True while SelfLockActivity has been started over this page and the check is not done.
     */
    protected boolean lockLaunched;

    public static void setLastCheckState(int sessionCount) {
        lastCheckState = sessionCount;
    }

    public static boolean isPasswordChecked() {
        return lastCheckState == SessionUri.getTotalSessionCount();
    }

    protected void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * Pages that are opened to set or reset the password return false.
     */
    protected boolean needsPasswordCheck() {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        lockLaunched = false;
        if (needsPasswordCheck() && AppLockSettings.hasPassword() && !isPasswordChecked()) {
            lockLaunched = true;
            startActivity(new Intent(this, SelfLockActivity.class));
        }
    }
}
