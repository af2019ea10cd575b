/*
 * Dialog-style page opened by launchPermissionGuide, showing the title, description, button text
 * and entrance name from its intent extras. It asks for read and write storage permission through
 * the system dialog, or opens this app's settings page when a request was already made and no
 * rationale shows. Success is reported only when write permission is held after a request result.
 * Back, the close icon, settings and denial each report failure through PermissionRequestManager
 * after finishing.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.ActivityCompat;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public class StoragePermissionDialogActivity extends BaseActivity2 {
    private String entranceName;

    /**
     * Posting with zero delay runs the failure callback on a later turn of the main loop, after
     * the current handler has returned.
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
        setContentView(R.layout.activity_storage_permission_dialog);
        // Each text lookup sits in its own try so a missing view or extra is only logged and the
        // rest of setup continues.
        try {
            String title = getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_TITLE");
            ((TextView) findViewById(R.id.permission_title)).setText(title);

            this.entranceName = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TextView textView2 = (TextView) findViewById(R.id.permission_description);
            textView2.setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_DESCRIPTION"));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        FlashButton flashButton = (FlashButton) findViewById(R.id.permission_ok);
        // Flashes five times, one more than the alert page's four.
        flashButton.setRepeatCount(5);
        flashButton.startFlash();
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.logEvent("StoragePermission_Alert_Clicked", new String[]{"func", StoragePermissionDialogActivity.this.entranceName});
                if (ActivityCompat.shouldShowRequestPermissionRationale(StoragePermissionDialogActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    // 8 is View.GONE; the icon is hidden before the system permission dialog
                    // appears on top.
                    StoragePermissionDialogActivity.this.findViewById(R.id.permission_icon).setVisibility(8);
                    ActivityCompat.requestPermissions(StoragePermissionDialogActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                    DeviceUtils.markPermissionRequested(1004);
                } else if (!DeviceUtils.isPermissionRequested(1004)) {
                    StoragePermissionDialogActivity.this.findViewById(R.id.permission_icon).setVisibility(8);
					ActivityCompat.requestPermissions(StoragePermissionDialogActivity.this, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                    DeviceUtils.markPermissionRequested(1004);
                } else {
                    // Permission was denied for good: send the user to the app details settings
                    StoragePermissionDialogActivity.this.finish();
                    try {
                        AppLockSettings.exempt("com.android.settings");
                        OverlayManager.getInstance().showToast(StoragePermissionDialogActivity.this, 1004);
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", StoragePermissionDialogActivity.this.getPackageName(), null));
                        StoragePermissionDialogActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    StoragePermissionDialogActivity.this.scheduleFailureCallback();
                }
            }
        });
        // Only a non-empty button text replaces the layout's default label.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_BUTTON_TEXT"))) {
            flashButton.setText(getIntent().getStringExtra("INTENT_EXTRA_PERMISSION_REQUEST_BUTTON_TEXT"));
        }
        ((AppCompatImageView) findViewById(R.id.permission_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The close icon counts as a refusal, the same as back.
                StoragePermissionDialogActivity.this.finish();
                StoragePermissionDialogActivity.this.scheduleFailureCallback();
            }
        });
        EventTracker.logEvent("StoragePermission_Alert_Viewed", new String[]{"func", this.entranceName});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Success needs only WRITE_EXTERNAL_STORAGE to be held (0 is PERMISSION_GRANTED);
                // READ is not checked separately.
                if (ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    EventTracker.logEvent("StoragePermission_Grant_Success", new String[]{"func", this.entranceName});
                    finish();
                    // The success callback runs at once, unlike the posted failure path.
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
