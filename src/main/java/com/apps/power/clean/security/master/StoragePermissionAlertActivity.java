/*
 * Asks for read and write storage permission from a transparent alert page. The button either
 * requests them through the system dialog or, when they were asked for before and no rationale is
 * shown, opens this app's settings page. Every exit path finishes the page and then reports to
 * PermissionRequestManager. Clicks, views and grants are logged with the caller's entrance name.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.ActivityCompat;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

/**
 * Storage permission prompt. Every exit reports through PermissionRequestManager: success comes only
 * from a granted result, and failure from back, settings or denial.
 */
public class StoragePermissionAlertActivity extends BaseActivity2 {
    private String entranceName;

    /**
     * A zero delay still queues the callback behind the current message, so it runs after the
     * calling method has returned and the finish() call made before it.
     */
    private void scheduleFailureCallback() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                PermissionRequestManager.getInstance().runFailureCallback();
            }
        }, 0);
    }

    @Override
    public final int getThemeResId() {
        return R.style.TransparentTheme;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        scheduleFailureCallback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_permission_alert);
        TextView textView = (TextView) findViewById(R.id.alert_description);
        // Without a title extra, the layout's own text stays in alert_description.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE"))) {
            textView.setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE"));
        }
        // May be null; it is logged as-is in every event below.
        this.entranceName = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
        FlashButton flashButton = (FlashButton) findViewById(R.id.ok_btn);
        flashButton.setRepeatCount(4);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.logEvent("StoragePermission_Alert_Clicked", new String[]{"func", StoragePermissionAlertActivity.this.entranceName});
                // Three cases: rationale shown means the user denied once, so ask again; no
                // rationale and flag 1004 not yet recorded means a first request; no rationale
                // after a recorded request means the system dialog will not appear, so settings is
                // the only path.
                if (ActivityCompat.shouldShowRequestPermissionRationale(StoragePermissionAlertActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
					ActivityCompat.requestPermissions(StoragePermissionAlertActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                    // Recording the request is what lets a later click reach the settings branch.
                    DeviceUtils.markPermissionRequested(1004);
                } else if (!DeviceUtils.isPermissionRequested(1004)) {
                    ActivityCompat.requestPermissions(StoragePermissionAlertActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                    DeviceUtils.markPermissionRequested(1004);
                } else {
                    // Permission was denied for good: send the user to the app details settings
                    StoragePermissionAlertActivity.this.finish();
                    try {
                        AppLockSettings.exempt("com.android.settings");
                        // 1004 is the same code used for the requested flag; it is passed to
                        // OverlayManager for the toast shown over settings.
                        OverlayManager.getInstance().showToast(StoragePermissionAlertActivity.this, 1004);
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", StoragePermissionAlertActivity.this.getPackageName(), null));
                        StoragePermissionAlertActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    StoragePermissionAlertActivity.this.scheduleFailureCallback();
                }
            }
        });
        EventTracker.logEvent("StoragePermission_Alert_Viewed", new String[]{"func", this.entranceName});
        // 8 is View.GONE, which removes the title from the layout on devices where isSupported()
        // is false.
        if (!DeviceUtils.isSupported()) {
            findViewById(R.id.alert_title).setVisibility(8);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Checks the live permission state via DeviceUtils rather than grantResults, so
                // the outcome does not depend on what the result array holds.
                if (DeviceUtils.hasStoragePermission(this)) {
                    EventTracker.logEvent("StoragePermission_Grant_Success", new String[]{"func", this.entranceName});
                    finish();
                    // finish() comes first, and success runs at once instead of being posted like
                    // the failure path.
                    PermissionRequestManager.getInstance().runSuccessCallback();
                    return;
                }
                finish();
                scheduleFailureCallback();
                return;
            default:
                // Any request code other than 0 counts as a failure.
                finish();
                scheduleFailureCallback();
                return;
        }
    }
}
