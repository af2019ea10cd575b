/*
 * Shows a full-screen promotion for the call assistant feature and leads the user through granting
 * phone and contact permissions. onCreate binds the views, starts the flashing button and wires
 * the back control, then calls refreshContent, which fills the text and installs the main button's
 * click handler; onNewIntent calls refreshContent again for a reused instance. Each refreshContent
 * call records the show time and raises the promote count in the "optimizer_call_idle" preference
 * store, which PromoteCounter reads back. The main button enables the assistant at once, asks for
 * the permissions with request code 1, or opens the app's system settings page, and
 * onRequestPermissionsResult ends the activity on every path.
 */
package com.apps.power.clean.security.master;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridazo.test.view.FlashButton;

public class CallIdlePromoteActivity extends BaseActivity {
    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Started in onCreate with 10 repeats; onDestroy clears its running flag.
     */
    private FlashButton flashButton;
    private ImageView backIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promote_dialog);
        // The transparent status bar is only applied on API 19 and newer.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper.setTransparent(this);
        }

        iconView = (ImageView) findViewById(R.id.image_view);
        titleView = (TextView) findViewById(R.id.title2);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        flashButton = (FlashButton) findViewById(R.id.run_flash_btn);
        flashButton.setRepeatCount(10);
        flashButton.startFlash();
        backIcon = (ImageView) findViewById(R.id.btn_back);
        Drawable backDrawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_action_back, null);
        // VectorDrawableCompat.create can return null, and then the back icon keeps its layout
        // image, untinted.
        if (backDrawable != null) {
            // SRC_ATOP paints the color over every opaque pixel of the arrow and keeps its shape.
            backDrawable.setColorFilter(ColorCompat.getColor(this, R.color.boost_result_text_color_on_boosted_way), PorterDuff.Mode.SRC_ATOP);
            backIcon.setImageDrawable(backDrawable);
        }

        // Apart from the main button, this control is the user's only way to close the screen,
        // because onBackPressed is left empty.
        findViewById(R.id.btn_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshContent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance refreshes its content, and this also counts again as a showing in the
        // stored promote count.
        refreshContent();
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.theme_transparent_call_alert;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing whenever the activity stops means the promotion never waits in the back stack
        // once another screen or the home screen covers it.
        finish();
    }

    /**
     * The back key is swallowed, so the user must use the back control or the main button.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    protected void onDestroy() {
        flashButton.running = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses a fade each time the activity pauses, to match the fade set at the end of
        // refreshContent.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 is the request code the main button passes to requestPermissions.
        switch (requestCode) {
            case 1:
                // The app thanks the user, notifies its receivers and enables the assistant only
                // if the permissions are held after the dialog. Otherwise the case falls through
                // to default and only finishes.
                if (CallAssistantUtils.hasCallPermissions()) {
                    Toast.makeText(getApplicationContext(), R.string.call_annoyance_thank_you_text, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent("CALL_PERMISSION_RECEIVER_ACTION");
                    // setPackage limits the broadcast to receivers inside this app.
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    DeviceUtils.enableCallAssistant(CallIdlePromoteActivity.this);
                    break;
                }
            default:
                finish();
                return;
        }
        // Reached through the break, so both outcomes end the activity.
        finish();
    }

    private void refreshContent() {
        backIcon.setVisibility(View.VISIBLE);

        String title = getResources().getString(R.string.call_audit_dialog_blocked_title);
        titleView.setText(title + "");

        subtitleView.setText(R.string.call_annoyance_callassist_description_new);

        // Runtime permissions exist from API 23 on, so the permission text is only filled in
        // there, with the two strings joined by a newline.
        if (Build.VERSION.SDK_INT >= 23) {
            String getContactsPermissionString = getString(R.string.call_audit_require_oversea_view_permissions_description);
            getContactsPermissionString = getContactsPermissionString + "\n" + getString(R.string.call_audit_require_view_permissions_description);
            TextView getContactsPermissionText = (TextView) findViewById(R.id.get_contacts_permission_text);
            getContactsPermissionText.setText(getContactsPermissionString);
        }

        VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.banner_sack_wprescription, null);
        iconView.setImageDrawable(drawable);
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the SDK level with the click, so clicks can be split by OS version.
                Analytics.logEvent("CallAss_Spread_Button_Clicked", new String[]{"SceneType", "Call", "AlertType", "Syn", "osversion", String.valueOf(Build.VERSION.SDK_INT)});
                // If the permissions are already held, no system dialog is needed.
                if (CallAssistantUtils.hasCallPermissions()) {
                    Toast.makeText(getApplicationContext(), R.string.call_annoyance_thank_you_text, Toast.LENGTH_SHORT).show();
                    DeviceUtils.enableCallAssistant(CallIdlePromoteActivity.this);
                    finish();
                } else {
                    // shouldShowRequestPermissionRationale is true for a permission that was
                    // denied before without "don't ask again". Here it is checked for each of the
                    // three permissions, and any single one is enough.
                    boolean hasRequest = ActivityCompat.shouldShowRequestPermissionRationale(CallIdlePromoteActivity.this, Manifest.permission.READ_PHONE_STATE) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(CallIdlePromoteActivity.this, Manifest.permission.READ_CONTACTS) ||
                            ActivityCompat.shouldShowRequestPermissionRationale(CallIdlePromoteActivity.this, Manifest.permission.CALL_PHONE);
                    new StringBuilder("!hasRequest ").append(!DeviceUtils.isPermissionRequested(1006)
                            || !DeviceUtils.isPermissionRequested(1007));
                    if (hasRequest) {
                        // GET_ACCOUNTS is requested along with the three checked above. The result
                        // comes back to onRequestPermissionsResult with code 1.
                        ActivityCompat.requestPermissions(CallIdlePromoteActivity.this,
                                new String[]{Manifest.permission.READ_PHONE_STATE,
                                        Manifest.permission.READ_CONTACTS,
                                        Manifest.permission.GET_ACCOUNTS,
                                        Manifest.permission.CALL_PHONE},
                                1);
                        // Sets markers 1006 and 1007, so a later click can tell a first request
                        // from a repeated one.
                        DeviceUtils.markPermissionRequested(1006);
                        DeviceUtils.markPermissionRequested(1007);
                    } else {
                        // With no rationale to show, an unset marker is treated as a first
                        // request. With both markers set, the system dialog is treated as no
                        // longer shown, and the user is sent to settings.
                        if (!DeviceUtils.isPermissionRequested(1006)
                                || !DeviceUtils.isPermissionRequested(1007)) {
                            ActivityCompat.requestPermissions(CallIdlePromoteActivity.this,
                                    new String[]{Manifest.permission.READ_PHONE_STATE,
                                            Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.GET_ACCOUNTS,
                                            Manifest.permission.CALL_PHONE},
                                    1);
                            DeviceUtils.markPermissionRequested(1006);
                            DeviceUtils.markPermissionRequested(1007);
                        } else {
                            // Permissions were already requested and denied: send the user to the app's settings page
                            AppLockSettings.exempt("com.android.settings");
                            OverlayManager.getInstance().showToast(CallIdlePromoteActivity.this, 1006);
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package:" URI with this app's package name opens this app's own
                            // details page in system settings.
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
        // Stores the last showing as milliseconds since the epoch.
        PreferenceStore preferenceStore = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_idle");
        preferenceStore.put("PREF_KEY_LAST_TIME_OF_SHOWING_CALL_IDLE_PROMOTE", System.currentTimeMillis());
        PreferenceStore preferenceStore1 = PreferenceStore.getInstance(AppContext.getContext(), "optimizer_call_idle");
        // PromoteCounter returns 0 when the key is missing, so the first showing stores 1 and a
        // stored 2 becomes 3.
        preferenceStore1.put("PREF_KEY_PROMOTE_COUNT", PromoteCounter.getPromoteCount() + 1);

        Analytics.logEvent("CallAss_Spread_Viewed", new String[]{"SceneType", "Call", "AlertType", "Syn", "osversion", String.valueOf(Build.VERSION.SDK_INT)});
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
