package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;

import com.bridazo.test.module.appprotect.settings.IdentifyView;

/**
 * Asks for the app lock password before the app lock pages open. A right PIN or pattern marks
 * the session as checked; cancelling goes back to the home page.
 */
public class SelfLockActivity extends LanguageActivity {
    private IdentifyView identifyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        identifyView = (IdentifyView) getLayoutInflater().inflate(R.layout.applock_view_identity, null);
        setContentView(identifyView);
        identifyView.setOnIdentitySuccessListener(new IdentifyView.IdentityListener() {
            @Override
            public void onSuccess() {
                AppLockBaseActivity.setLastCheckState(SessionUri.getTotalSessionCount());
                finish();
            }

            @Override
            public void onCancel() {
                startActivity(new Intent(SelfLockActivity.this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        identifyView.updateView();
        showForgetPasswordHint(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showForgetPasswordHint(intent);
    }

    /**
     * Without a security question the password cannot be reset; the hint says so.
     */
    private void showForgetPasswordHint(Intent intent) {
        if (intent != null && intent.getBooleanExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG", false)) {
            intent.removeExtra("INTENT_EXTRA_POP_FORGET_PASSWORD_HINT_DIALOG");
            showDialog(new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.dialog_password_reset_content))
                    .setMessage(getString(R.string.dialog_password_reset_title))
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create());
        }
    }

    @Override
    public void onBackPressed() {
        identifyView.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
    }
}
