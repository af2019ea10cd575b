/*
 * Presents the call assistant promotion screen and drives the grant of call permissions from its
 * flashing button. onCreate builds the tinted icons and texts, wires a close button, logs view
 * events and sets the button's listener. That listener routes straight on when
 * CallAssistantUtils.hasCallPermissions() already holds; otherwise it requests four permissions
 * with request code 0, falling back to the app's system settings page once the dialog can no
 * longer show. onRequestPermissionsResult logs the grants, broadcasts success within this package,
 * and picks one enable action from intent extras before finishing. The entranceType field holds
 * the raw entrance extra for routing, while getEntranceType() supplies a non-null value for event
 * parameters only.
 */
package com.apps.power.clean.security.master;

import android.support.v4.app.ActivityCompat;
import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

public class CallAssistantSpreadActivity extends ToolbarActivity {
    /**
     * Kept as a field so onDestroy can clear its running flag.
     */
    private FlashButton flashButton;
    /**
     * Raw entrance extra, possibly null; used only in case-insensitive comparisons, where null
     * never matches.
     */
    private String entranceType;

    /**
     * Shared end of the success paths. It enables the assistant, opens the settings screen only
     * for the "entrance" entry point, then closes this screen.
     */
    private void routeAfterPermission() {
        DeviceUtils.enableCallAssistant(this);

        if ("entrance".equalsIgnoreCase(entranceType)) {
            startActivity(new Intent(this, SettingsToolbarActivity.class));
        }

        finish();
    }

    /**
     * Gives event parameters a value that is never null: "UnKnow" without an intent, "Splash" when
     * the intent lacks the entrance extra, otherwise the extra itself.
     */
    private String getEntranceType() {
        Intent intent = getIntent();
        String str;
        if (intent == null) {
            str = "UnKnow";
        } else {
            str = intent.getStringExtra("INTENT_EXTRA_ENTRANCE");
            if (str == null) {
                str = "Splash";
            }
        }
        return str;
    }

    @Override
    protected final void applyToolbarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarHelper.setTransparent(this);
        }
    }

    @Override
    public final int getThemeResId() {
        return R.style.CusTransAppThemeLight;
    }

    // Back presses are ignored on this screen.
    @Override
    public void onBackPressed() {
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_assistant_spread);

        entranceType = getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE");

        flashButton = (FlashButton) findViewById(R.id.call_assistant_spread_button);
        // A repeat count of 10 is set before flashing starts.
        flashButton.setRepeatCount(10);
        flashButton.startFlash();

        // tinted vector icon
        ImageView imageView = (ImageView) findViewById(R.id.call_assistant_protection_image);
        // VectorDrawableCompat.create may return null; the image is then left unset but is still
        // made visible.
        Drawable drawable = VectorDrawableCompat.create(getResources(), R.drawable.call_assistant_protection_vd, null);
        if (drawable != null) {
            // SRC_ATOP tints only the vector's drawn pixels with the primary colour, leaving
            // transparent areas clear.
            drawable.setColorFilter(ColorCompat.getColor(this, R.color.AcbColorPrimary), PorterDuff.Mode.SRC_ATOP);
            imageView.setImageDrawable(drawable);
        }
        imageView.setVisibility(View.VISIBLE);

        findViewById(R.id.call_assistant_close_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finish();
            }
        });

        ImageView callAssistantOpenImageView = (ImageView)findViewById(R.id.call_assistant_permission_image);
        TextView callAssistantOpenTitleTv = (TextView)findViewById(R.id.call_assistant_open_title_tv);
        TextView callAssistantOpenTipsTv = (TextView)findViewById(R.id.call_assistant_open_tips);
        // This uses the same view id as flashButton, so the click listener below is attached to
        // the flashing button.
        TextView callAssistantSpreadButton = (TextView)findViewById(R.id.call_assistant_spread_button);

        callAssistantOpenImageView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.call_assistant_permission_bg, null));
        callAssistantOpenTitleTv.setText(getResources().getString(R.string.CallAssistantName) + "");
        callAssistantOpenTipsTv.setText(R.string.call_assistant_operation_tips);

        callAssistantSpreadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each click is logged with the scene from getEntranceType() and the SDK level as
                // a string.
                EventTracker.logEvent("CallAss_Spread_Button_Clicked", new String[]{"SceneType", getEntranceType(), "osversion", String.valueOf(Build.VERSION.SDK_INT)});

                // For the two back-navigation entry points, the request is remembered in the
                // permission-content store before any dialog shows, even if the user later denies.
                if ("donebackmain".equalsIgnoreCase(entranceType) || "mainbacklauncher".equalsIgnoreCase(entranceType)) {
                    PreferenceStore prefStore2 = PreferenceStore.getInstance(CallAssistantSpreadActivity.this, "optimizer_call_assistant_permission_content");
                    prefStore2.putBoolean("PREF_KEY_PERMISSION_REQUESTED", true);
                }


                if (!CallAssistantUtils.hasCallPermissions()) {
                    // has read_phone_state or call phone or read contact permissions or not
                    boolean hasPermissions = ActivityCompat.shouldShowRequestPermissionRationale(CallAssistantSpreadActivity.this, Manifest.permission.READ_PHONE_STATE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(CallAssistantSpreadActivity.this, Manifest.permission.READ_CONTACTS)
                            || ActivityCompat.shouldShowRequestPermissionRationale(CallAssistantSpreadActivity.this, Manifest.permission.CALL_PHONE);
                    // A rationale due for any of the three checked permissions means the dialog
                    // can still appear, so it is shown again; GET_ACCOUNTS is requested but not
                    // checked here.
                    if (hasPermissions) {
                        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE};
                        ActivityCompat.requestPermissions(CallAssistantSpreadActivity.this, permissions, 0);
                        DeviceUtils.markPermissionRequested(1006);
                        DeviceUtils.markPermissionRequested(1007);
                    } else if (DeviceUtils.isPermissionRequested(1006) && DeviceUtils.isPermissionRequested(1007)) {
                        // open the application details so the user can change the permissions
                        String packageName = "com.android.settings";
                        // Both markers set with no rationale means earlier prompts were blocked,
                        // so the app's details page in system settings is opened and this screen
                        // finishes.
                        AppLockSettings.exempt(packageName);
                        OverlayManager.getInstance().showToast(CallAssistantSpreadActivity.this, 1006);
                        Intent intent = new Intent();
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        finish();
                    } else {
                        // This is the first request; the markers are set so that a later click
                        // without a rationale takes the settings branch.
                        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE};
                        ActivityCompat.requestPermissions(CallAssistantSpreadActivity.this, permissions, 0);
                        DeviceUtils.markPermissionRequested(1006);
                        DeviceUtils.markPermissionRequested(1007);
                    }
                } else {
                    // Permissions are already held, so no dialog is shown and enabling proceeds
                    // directly.
                    routeAfterPermission();
                }
            }
        });

        // The notification tip is filled only on Marshmallow (API 23) and above, joining two
        // strings with a line break; on older versions the layout's own text stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String notification = getString(R.string.call_assistant_permission_dialog_boost_notification) + "\n" + getString(R.string.call_assistant_permission_dialog_boost_notification_tips);
            TextView notificationTipsTv = (TextView) findViewById(R.id.call_assistant_permission_dialog_boost_notification_tips);
            notificationTipsTv.setText(notification);
        }

        // 淡入淡出效果
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Two view events with identical parameters are logged each time the screen is created.
        EventTracker.logEvent("CallAss_Spread_Viewed", new String[]{"SceneType", getEntranceType(), "osversion", String.valueOf(Build.VERSION.SDK_INT)});
        EventTracker.logEvent("CallAss_PermissionAlert_Viewed", new String[]{"SceneType", getEntranceType(), "osversion", String.valueOf(Build.VERSION.SDK_INT)});
    }

    @Override
    protected void onDestroy() {
        // Clears the flashing button's running flag when the screen is destroyed.
        flashButton.running = false;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 0 is issued by this screen; any other code just finishes.
        switch (requestCode) {
            case 0:
                boolean callResult = CallAssistantUtils.isGranted(Manifest.permission.CALL_PHONE);
                if (callResult) {
                    EventTracker.logEvent("call_permissiongrant_call_success");
                }

                boolean contactsResult = CallAssistantUtils.isGranted(Manifest.permission.READ_CONTACTS);
                if (contactsResult) {
                    EventTracker.logEvent("call_permissiongrant_contact_success");
                }

                // Success requires all three of READ_PHONE_STATE, CALL_PHONE and READ_CONTACTS.
                if (CallAssistantUtils.hasCallPermissions()) {
                    Intent intent = new Intent("CALL_PERMISSION_RECEIVER_ACTION");
                    // setPackage limits the broadcast to receivers inside this app.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);

                    EventTracker.logEvent("CallAss_PermissionGrant_Success", new String[]{"SceneType", getEntranceType(), "osversion", "" + Build.VERSION.SDK_INT});
                    // The back-navigation entry points also record an enabled opportunity under
                    // the coverage-rate topic.
                    if ("donebackmain".equalsIgnoreCase(entranceType) || "mainbacklauncher".equalsIgnoreCase(entranceType)) {
                        AutopilotEventLogger.logTopicEvent("CALLASS_COVERAGERATE_TOPIC_ID", "opportunity_callass_enabled");
                    }

                    // The extras are checked in order, and only the first one set applies. With
                    // none set, routeAfterPermission runs and finishes on its own before the
                    // finish() below.
                    if (getIntent().getBooleanExtra("INTENT_EXTRA_REQUEST_PERMISSION_ONLY", false)) {
                        DeviceUtils.enableCallAssistant(this);
                    } else if (getIntent().getBooleanExtra("INTENT_EXTRA_SWITCH_BLOCKER_REMINDER_ONLY", false)) {
                        DeviceUtils.setBlockerReminderEnabled(this, true);
                    } else if (getIntent().getBooleanExtra("INTENT_EXTRA_SWITCH_CALL_REMINDER_ONLY", false)) {
                        DeviceUtils.setCallReminderEnabled(this, true);
                    } else {
                        routeAfterPermission();
                    }
                    finish();
                } else {
                    // Permissions were denied, so the screen closes without enabling anything.
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }
}
