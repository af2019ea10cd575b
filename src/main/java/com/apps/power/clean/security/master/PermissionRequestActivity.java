/*
 * Transparent, title-less page that requests the runtime permissions listed in its intent and
 * reports the outcome to PermissionRequestManager's stored callbacks before closing. It shows over
 * the keyguard.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.ActivityCompat;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class PermissionRequestActivity extends BaseActivity2 {
    private String[] expectedPermissions;

    @Override
    public final int getThemeResId() {
        return R.style.BackgroundTransparentTheme;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With no permission list, no request is made and no result arrives, so neither stored
        // callback runs.
        this.expectedPermissions = getIntent().getStringArrayExtra("INTENT_EXTRA_EXPECTED_PERMISSIONS");
        if (this.expectedPermissions != null) {
            ActivityCompat.requestPermissions(this, this.expectedPermissions, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as on a cancelled request, runs neither callback and leaves the
        // stored pair in place.
        int length = grantResults.length;
        if (length > 0) {
            boolean isSucceed = true;
            // 0 is PackageManager.PERMISSION_GRANTED; one denied entry among all requested makes
            // the whole request fail.
            for (int i : grantResults) {
                if (i != 0) {
                    isSucceed = false;
                    break;
                }
            }
            if (isSucceed) {
                PermissionRequestManager.getInstance().runSuccessCallback();
            } else {
                PermissionRequestManager.getInstance().runFailureCallback();
            }
        }
        // Finishes on every result, whatever its outcome.
        finish();
    }
}
