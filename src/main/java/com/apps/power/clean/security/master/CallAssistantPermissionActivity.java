/*
 * Shows a screen that asks for call-related permissions and, once they are granted, turns on the
 * call assistant. The button's click listener does one of two things. It shows the system
 * permission dialog with request code 0, or, when that dialog can no longer appear, it sends the
 * user to this app's details page in system settings. onRequestPermissionsResult then logs which
 * permissions were granted and, when CallAssistantUtils.hasCallPermissions() holds, enables the
 * assistant through DeviceUtils before closing the screen. The entranceType field, read in
 * onCreate, decides whether the settings screen opens after success.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.ActivityCompat;
import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class CallAssistantPermissionActivity extends ToolbarActivity {
    /**
     * Raw INTENT_EXTRA_ENTRANCE extra; it may be null, and then the "entrance" comparison is
     * simply false.
     */
    private String entranceType;

    @Override
    protected final void applyToolbarColor() {
        // The transparent status bar is applied only on KitKat (API 19) and above; older versions
        // keep the default toolbar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
        }
    }

    @Override
    public final int getThemeResId() {
        return R.style.CusTransAppThemeLight;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_assistant_permission);

        entranceType = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");

        TextView message = (TextView)findViewById(R.id.message);
        if (!TextUtils.equals("To active your call assistant. Please grant us call-related permissions.", "")) {
            message.setText("");
        }

        findViewById(R.id.request_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A click does nothing when all call permissions are already held.
                if (!CallAssistantUtils.hasCallPermissions()) {
                    // has read_phone_state or call phone or read contact permissions or not
                    boolean hasPermissions = ActivityCompat.shouldShowRequestPermissionRationale(CallAssistantPermissionActivity.this, Manifest.permission.READ_CONTACTS)
                            || ActivityCompat.shouldShowRequestPermissionRationale(CallAssistantPermissionActivity.this, Manifest.permission.CALL_PHONE);
                    // shouldShowRequestPermissionRationale is true only after an earlier denial,
                    // and it is false both before the first request and after the user blocked
                    // further prompts. A true result means the dialog can still appear, so the
                    // permissions are requested again.
                    if (hasPermissions) {
                        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE};
                        ActivityCompat.requestPermissions(CallAssistantPermissionActivity.this, permissions, 0);
                        DeviceUtils.markPermissionRequested(1006);
                        DeviceUtils.markPermissionRequested(1007);
                    } else if (DeviceUtils.isPermissionRequested(1006) && DeviceUtils.isPermissionRequested(1007)) {
                        // open the application details so the user can change the permissions
                        String packageName = "com.android.settings";
                        // This branch is reached when no rationale is due yet markers 1006 and
                        // 1007 are both recorded, so the request was made before and the dialog
                        // would no longer show; the user is sent to settings instead.
                        AppLockSettings.exempt(packageName);
                        OverlayManager.getInstance().showToast(CallAssistantPermissionActivity.this, 1006);
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A package: URI carrying this app's own package name makes
                        // APPLICATION_DETAILS_SETTINGS open this app's page.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        // The screen closes, so nothing here handles the user's return from
                        // settings.
                        finish();
                    } else {
                        // This is the first request; the markers are stored right after it, so a
                        // later click with no rationale takes the settings branch.
                        String[] permissions = {Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE};
                        ActivityCompat.requestPermissions(CallAssistantPermissionActivity.this, permissions, 0);
                        DeviceUtils.markPermissionRequested(1006);
                        DeviceUtils.markPermissionRequested(1007);
                    }
                }
            }
        });

        // 淡入淡出效果
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every path, including an unknown request code, reaches the finish() after the switch.
        switch (requestCode) {
            case 0:
                boolean callResult  = CallAssistantUtils.isGranted(Manifest.permission.CALL_PHONE);
                if (callResult) {
                    EventTracker.logEvent("call_permissiongrant_call_success");
                }

                boolean contactsResult  = CallAssistantUtils.isGranted(Manifest.permission.READ_CONTACTS);
                if (contactsResult) {
                    EventTracker.logEvent("call_permissiongrant_contact_success");
                }

                // Success also needs READ_PHONE_STATE, not only the two permissions logged above.
                if (CallAssistantUtils.hasCallPermissions()) {
                    EventTracker.logEvent("CallAss_PermissionGrant_Success");

                    // With INTENT_EXTRA_REQUEST_PERMISSION_ONLY set, the assistant is enabled but
                    // the settings screen is never opened.
                    if (getIntent().getBooleanExtra("INTENT_EXTRA_REQUEST_PERMISSION_ONLY", false)) {
                        DeviceUtils.enableCallAssistant(this);
                        break;
                    }

                    DeviceUtils.enableCallAssistant(this);

                    // equalsIgnoreCase also matches "Entrance", and a null entranceType never
                    // matches.
                    if ("entrance".equalsIgnoreCase(entranceType)) {
                        startActivity(new Intent(this, SettingsToolbarActivity.class));
                    }
                    finish();
                }
                break;
        }
        finish();
    }
}
