/*
 * Shows a non-cancellable alert dialog over an otherwise bare activity saying an intruder was
 * detected, naming the app taken from the first stored intruder photo. The dialog's width is the
 * display width less a margin on each side. One button opens the main screen with an
 * intruder-selfie extra; the other turns intruder selfies off. Both buttons close the activity,
 * and back is ignored so one of them must be chosen. Events are logged when the alert is shown and
 * when the first button is tapped.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.MainActivity;
import com.apps.power.clean.security.master.StatusBarHelper;
import com.apps.power.clean.security.master.*;
import com.apps.power.clean.security.master.LanguageActivity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bridazo.test.module.appprotect.intruderselfie.IntruderPhotoManager;

import java.util.List;

public class ProtectedAppActivity extends LanguageActivity {
    @Override
    protected final int getActivityTheme() {
        return R.style.ScTheme_Light_NoActionBar;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, 0, 0);
        View view = LayoutInflater.from(this).inflate(R.layout.app_protected_dialog_layout, null);
        final Dialog photoDialog = new Dialog(this, R.style.ScTheme_CheckAccessDialog);
        photoDialog.setContentView(view);
        photoDialog.setCancelable(false);
        showDialog(photoDialog);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = photoDialog.getWindow().getAttributes();
        // Example: a 1080 px wide display with a 24 px margin gives 1080 - 48 = 1032 px.
        params.width = display.getWidth() - getResources()
                .getDimensionPixelOffset(R.dimen.sc_dialog_margin_width) * 2;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        photoDialog.getWindow().setAttributes(params);
        List<IntruderPhotoManager.IntruderPhoto> photoList = IntruderPhotoManager.getInstance().getPhotos();
        // Kept when there are no photos or the lookup returns null, so the format argument and the
        // span target are never null.
        String protectedAppName = "";
        if (photoList.size() > 0) {
            // Only the first photo is used, with the same name rule as the image viewer: the file
            // name up to its first underscore is the package name.
            String photoPath = photoList.get(0).path;
            String[] fileNames = photoPath.split("/");
            String fileName = fileNames[fileNames.length - 1];
            String appPkgName = fileName.split("_")[0];
            protectedAppName = ((AppInfoLookup.AppInfoSource) null).getInstance().getAppName(appPkgName);
            if (protectedAppName == null) {
                protectedAppName = "";
            }
        }
        String intruderMsg = getString(R.string.app_protected_intruder_msg_arg, protectedAppName);
        // Makes the app name bold and red within the formatted message.
        SpannableString span = SpanFormatter.setSpans(intruderMsg, protectedAppName, new CharacterStyle[]{new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(getResources().getColor(R.color.warning_red))}, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView msgView = (TextView) view.findViewById(R.id.intruder_msg);
        msgView.setText(span);
        view.findViewById(R.id.take_photo_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                EventTracker.logEvent("xy_intruder_alert_click");
                // CLEAR_TOP brings an existing MainActivity forward and clears the activities
                // above it; NEW_TASK allows the launch from this activity's own task settings.
                startActivity(new Intent(ProtectedAppActivity.this, MainActivity.class)
                        .putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_INTRUDER_SELFIE")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        view.findViewById(R.id.dont_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Declining turns the feature off in settings before the dialog and activity
                // close.
                AppLockSettings.setIntruderSelfieEnabled(false);
                photoDialog.dismiss();
                finish();
            }
        });
        EventTracker.logEvent("xy_intruder_alert_view");
    }

    @Override
    public void onBackPressed() {
    }
}
