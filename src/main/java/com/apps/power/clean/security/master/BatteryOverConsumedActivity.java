/*
 * Hosts the over-consumption alert: a translucent activity reads the scanned app list and
 * placement name from its intent. It shows a dialog with up to four app icons and the app count.
 * Confirm logs a click, opens MainActivity at the battery-save function and finishes; close just
 * finishes; any dismissal finishes with a fade-out. The dialog calls back into the activity
 * through DialogListener, which the activity sets after showing it.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.tormerio.device.common.HSAppUsageInfo;
import com.bridazo.test.view.FlashButton;

import java.util.ArrayList;
import java.util.List;

public class BatteryOverConsumedActivity extends BaseActivity {
    private ArrayList<HSAppUsageInfo> appInfoList = new ArrayList<>();

    @Override
    protected final int getActivityTheme() {
        return R.style.AppTheme_NoActionBar_Translucent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the empty initial list with the one put in by
        // BatteryExternalContent.onUserPresent.
        appInfoList = getIntent().getParcelableArrayListExtra("EXTRA_KEY_APP_INFO_LIST");
        final String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        BatteryOverConsumedDialog batteryOverConsumedDialog = new BatteryOverConsumedDialog(BatteryOverConsumedActivity.this, appInfoList);
        showDialog(batteryOverConsumedDialog);
        // The dialog reads listener only when a button is clicked, so setting it after showDialog
        // still takes effect; the click handlers skip the call while it is null.
        batteryOverConsumedDialog.listener = new BatteryOverConsumedDialog.DialogListener() {
            @Override
            public void onConfirm() {
                dismissDialog();
                // The event keys match the ones recorded at display time, with Alert as the
                // controller suffix.
                EventTracker.logEvent("External_Content_Clicked", true, new String[]{
                        "Placement_Content", placementName + "_" + "BatteryExternalUserPresentDelaydeABatteryOverConsumed",
                        "Placement_Content_Controller", placementName + "_" + "BatteryExternalUserPresentDelaydeABatteryOverConsumed" + "_" + "Alert"});

                Intent intent = new Intent(BatteryOverConsumedActivity.this, MainActivity.class);
                // Uses the same flag value and jump extras as the notification click intent, so
                // both routes reach the same screen; the extras meant only for the notification
                // are left out.
                intent.addFlags(872480768);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_BATTERY_SAVE");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" + "BatteryExternalUserPresentDelaydeABatteryOverConsumed");
                startActivity(intent);

                finish();
            }

            @Override
            public void onCancel() {
                dismissDialog();
                BatteryOverConsumedActivity.this.finish();
            }
        };

        batteryOverConsumedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
                // This runs on any dismissal, including the ones from confirm and cancel, so
                // closing the dialog also ends the activity.
                overridePendingTransition(R.anim.activity_fade_out, R.anim.activity_fade_out);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog when the activity is destroyed by other means as well.
        dismissDialog();
    }

    static final class BatteryOverConsumedDialog extends AlertDialogBase {

        /**
         * Four slots hold app icons, and a fifth is shown only when there are more than four apps.
         */
        private AppCompatImageView[] iconViews = new AppCompatImageView[5];
        private Context context;
        private List<HSAppUsageInfo> apps;

        protected BatteryOverConsumedDialog(Context context, final List<HSAppUsageInfo> restartApplications) {
            super(context);
            this.context = context;
            apps = restartApplications;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_battery_over_consumed);
            // Taps outside do not close the dialog, so the buttons are the way out.
            setCanceledOnTouchOutside(false);

            AppCompatImageView boltIconView = (AppCompatImageView) findViewById(R.id.bolt_icon);
            boltIconView.setImageResource(R.drawable.scan_summary_battery);

            iconViews[0] = (AppCompatImageView) findViewById(R.id.first_possible_sink_icon);
            iconViews[1] = (AppCompatImageView) findViewById(R.id.second_possible_sink_icon);
            iconViews[2] = (AppCompatImageView) findViewById(R.id.third_possible_sink_icon);
            iconViews[3] = (AppCompatImageView) findViewById(R.id.fourth_possible_sink_icon);
            iconViews[4] = (AppCompatImageView) findViewById(R.id.possible_sink_unknown_icon);
            int appsSize = apps.size();
            // Shows at most four icons: with 6 apps, slots 0 to 3 get icons and slot 4 becomes
            // visible; with 2 apps, only slots 0 and 1 change.
            for (int i = 0; i < 4 && i < appsSize; i++) {
                iconViews[i].setVisibility(View.VISIBLE);
                ImageLoader.with(context).load(apps.get(i).getPackageName()).into(iconViews[i]);
            }

            if (appsSize > 4) {
                iconViews[4].setVisibility(View.VISIBLE);
            }

            TextView descriptionTextView = (TextView) findViewById(R.id.detail_title_label);
            // Colors the first occurrence of the count's digits in the formatted title, the same
            // way showNotification does.
            String message = String.format(context.getResources().getString(R.string.battery_over_consumed_title), appsSize);
            String number = String.valueOf(appsSize);
            int index = message.indexOf(number);
            SpannableString spannableString = new SpannableString(message);
            if (index >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), index, index + number.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            descriptionTextView.setText(spannableString);

            FlashButton smartLockButton = (FlashButton) findViewById(R.id.smart_lock_button);
            smartLockButton.setText(context.getResources().getString(R.string.smart_lock));
            smartLockButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                    // Set after the listener runs: the click counts for the alert form (2).
                    EventLogger.setState(2);
                }
            });

            findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
        }

        /**
         * Implemented by the hosting activity to react to the two buttons.
         */
        interface DialogListener {
            /**
             * 确认的回调。
             */
            void onConfirm();

            /**
             * 取消的回调。
             */
            void onCancel();
        }

        private DialogListener listener;

    }
}
