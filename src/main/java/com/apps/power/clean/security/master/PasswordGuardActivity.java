package com.apps.power.clean.security.master;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

/**
 * Base of the pages that set, change or reset the app lock password. requestPassword opens
 * AppLockPasswordActivity; when it reports a saved password the given callback runs, even if the
 * asking page has finished meanwhile.
 */
@SuppressLint("Registered") public class PasswordGuardActivity extends AppLockBaseActivity {
    private static Runnable pendingPasswordCallback;

    public final void requestPassword(Runnable onPasswordSet, boolean fromReset) {
        pendingPasswordCallback = onPasswordSet;
        Intent intent = new Intent(this, AppLockPasswordActivity.class);
        intent.putExtra("INTENT_EXTRA_PASSWORD_RESET", fromReset);
        if (fromReset) {
            // The reset pages finish right after asking, so the new page starts on its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }

    @Override
    protected boolean needsPasswordCheck() {
        return false;
    }

    /**
     * AppLockPasswordActivity reports through here (Activity.setResult is final); its intent carries
     * INTENT_EXTRA_RESULT_FROM_PASSWORD_SET.
     */
    public void setPasswordResult(int resultCode, Intent data) {
        setResult(resultCode, data);
        if (data != null && data.getBooleanExtra("INTENT_EXTRA_RESULT_FROM_PASSWORD_SET", false)) {
            Runnable callback = pendingPasswordCallback;
            pendingPasswordCallback = null;
            if (resultCode == Activity.RESULT_OK && callback != null) {
                callback.run();
            }
        }
    }
}
