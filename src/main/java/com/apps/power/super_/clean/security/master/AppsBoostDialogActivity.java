/*
 * Presents a dialog-styled screen that lists the apps passed in through the
 * EXTRA_KEY_APP_INFO_LIST extra and offers to boost them. onCreate builds an AppsBoostDialog,
 * shows it through the base activity and then attaches its listener. Confirming logs a click and
 * opens MainActivity on its memory function. The close button, or any other dismissal, finishes
 * this activity with a fade. The dialog only draws icons and a count and forwards button taps, so
 * all navigation and logging stay in the activity.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.MainActivity;
import com.apps.power.clean.security.master.BaseActivity;
import com.apps.power.clean.security.master.EventLogger;
import com.apps.power.clean.security.master.EventTracker;
import com.apps.power.clean.security.master.ImageLoader;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.view.FlashButton;
import com.facebook.R;

import java.util.ArrayList;
import java.util.List;

public class AppsBoostDialogActivity extends BaseActivity {
    /**
     * Replaced in onCreate by the list read from the intent, and the dialog receives this same
     * list object.
     */
    private List<HSAppMemory> appInfoList = new ArrayList<>();

    @Override
    protected final int getActivityTheme() {
        return R.style.DialogStyle_Transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appInfoList = getIntent().getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        final String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        AppsBoostDialog dialog = new AppsBoostDialog(this, appInfoList);
        showDialog(dialog);
        // The listener is attached after showDialog, and both button handlers check it for null,
        // so a tap that arrives earlier is ignored.
        dialog.listener = new AppsBoostDialog.AppsDialogListener() {
            @Override
            public void onConfirm() {
                dismissDialog();
                EventLogger.setState(2);
                // Labels and values alternate here: for placement X the content is
                // X_BoostExternalUserPresentAppBoost and the controller is
                // X_BoostExternalUserPresentAppBoost_Alert.
                EventTracker.logEvent("External_Content_Clicked", true,
                        new String[]{"Placement_Content",
                                placementName + "_BoostExternalUserPresentAppBoost", "Placement_Content_Controller",
                                placementName + "_BoostExternalUserPresentAppBoost_Alert"});
                Intent intent = new Intent(AppsBoostDialogActivity.this, MainActivity.class);
                // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity and drops anything
                // stacked above it, and NO_ANIMATION suppresses the transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // These are the same jump and origin extras that the memory notifications put on
                // their launch intent, so MainActivity opens the memory function either way.
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_BoostExternalUserPresentAppBoost");
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
                dismissDialog();
                finish();
                // Both the enter and exit animations use fade_out, so the screen fades away.
                overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
            }
        };
        // Covers dismissals that bypass the buttons, such as the back key cancelling the dialog,
        // so the invisible host activity still finishes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog window from outliving the activity that owns it.
        dismissDialog();
    }

    /**
     * Draws up to four app icons, an overflow marker and a headline with the app count tinted, and
     * reports button taps through listener.
     */
    static final class AppsBoostDialog extends AlertDialog {
        private Context context;
        private List<HSAppMemory> appList = new ArrayList<>();
        /**
         * Slots 0 to 3 hold app icons in display order, and slot 4 is the marker shown when more
         * than four apps are passed.
         */
        private AppCompatImageView[] imageViews = new AppCompatImageView[5];
        private AppsDialogListener listener;

        protected AppsBoostDialog(Context context, List<HSAppMemory> appList) {
            super(context);
            this.context = context;
            this.appList = appList;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_apps_boost);
            // Taps outside do not close the dialog, which leaves the two buttons and the back key
            // as the ways out.
            setCanceledOnTouchOutside(false);
            AppCompatImageView image = (AppCompatImageView) findViewById(2131362371);
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.during_accelerate_wave));
            // Array order differs from id order: apps A, B, C and D land in apps_icon1,
            // apps_icon3, apps_icon4 and apps_icon2.
            imageViews[0] = (AppCompatImageView) findViewById(R.id.apps_icon1);
            imageViews[1] = (AppCompatImageView) findViewById(R.id.apps_icon3);
            imageViews[2] = (AppCompatImageView) findViewById(R.id.apps_icon4);
            imageViews[3] = (AppCompatImageView) findViewById(R.id.apps_icon2);
            imageViews[4] = (AppCompatImageView) findViewById(R.id.apps_icon5);
            final int length = appList.size();
            // Both bounds matter: with 2 apps only slots 0 and 1 are made visible and loaded by
            // package name, and with 9 apps the loop still stops after four.
            for (int i = 0; i < 4 && i < length; i++) {
                imageViews[i].setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(appList.get(i).getPackageName()).into(imageViews[i]);
            }
            // Slot 4 is only made visible and gets no image here; for example, 6 apps show four
            // icons plus this view.
            if (length > 4) {
                imageViews[4].setVisibility(View.VISIBLE);
            }
            // The count is the full list size, not the number of icons shown, so 9 apps put 9 in
            // the text.
            String contentString = String.format(context.getResources().getString(R.string.dialog_apps_boost_top_text_content), length);
            String appCountString = String.valueOf(length);
            // Tints the first occurrence of the count's digits, and if indexOf returns -1 the text
            // stays uncoloured.
            int startIndex = contentString.indexOf(appCountString);
            SpannableString contentSpan = new SpannableString(contentString);
            if (startIndex >= 0) {
                contentSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.boost_numbers)), startIndex,
                        startIndex + appCountString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            TextView topTextView = (TextView) findViewById(R.id.apps_top_text);
            topTextView.setText(contentSpan);
            FlashButton optimizeBtn = (FlashButton) findViewById(R.id.btn_boost);
            optimizeBtn.setText(context.getResources().getString(R.string.boost_now));
            optimizeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }

        interface AppsDialogListener {
            void onConfirm();

            void onCancel();
        }
    }

}
