package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Setup step after the guide page: asks for the new password, then locks the picked apps and
 * goes on to the security question (or straight to the app lock page).
 */
public class AppLockSetupActivity extends PasswordGuardActivity {
    private static final int REQUEST_SET_PASSWORD = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, AppLockPasswordActivity.class), REQUEST_SET_PASSWORD);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SET_PASSWORD) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            for (String pkg : AppLockSelection.getInstance().getSelectedPackages()) {
                AppLockSettings.lockApp(pkg);
            }
            String entrance = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
            Intent next;
            if (AnswerUtils.isEntranceEnabled() && !AppLockSettings.isSecurityQuestionSet()) {
                next = new Intent(this, SecurityQuestionActivity.class).putExtra("EXTRA_START_BY_GUIDE_PAGE", true);
            } else {
                next = new Intent(this, AppLockActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .putExtra("INTENT_EXTRA_IS_FIRST_LAUNCH_AFTER_GUIDE", true);
            }
            if (!TextUtils.isEmpty(entrance)) {
                next.putExtra("INTENT_EXTRA_ENTRANCE", entrance);
            }
            startActivity(next);
        }
        finish();
    }
}
