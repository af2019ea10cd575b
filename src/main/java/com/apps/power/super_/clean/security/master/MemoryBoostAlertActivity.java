/*
 * Hosts a dialog, inside a transparent-themed activity, that reports how much memory is in use and
 * offers a boost. The amount arrives as the EXTRA_EXTERNAL_CONTENT_MEMORY_USED int, is formatted
 * by FileSizeFormatter and is tinted inside the headline. Confirming logs a click and opens
 * MainActivity on its memory function. The close button, or any other dismissal, finishes this
 * activity with a fade. The dialog only renders and forwards taps through a listener, which the
 * activity attaches after showing it.
 */
package com.apps.power.super_.clean.security.master;

import com.apps.power.clean.security.master.MainActivity;
import com.apps.power.clean.security.master.BaseActivity;
import com.apps.power.clean.security.master.AlertDialogBase;
import com.apps.power.clean.security.master.EventLogger;
import com.apps.power.clean.security.master.EventTracker;
import com.apps.power.clean.security.master.FileSizeFormatter;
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

import com.facebook.R;
import com.bridazo.test.view.RobotoMediumButton;
import com.bridazo.test.view.RobotoMediumTextView;

/**
 * An alert activity which guides the user to boost memory.
 */
public class MemoryBoostAlertActivity extends BaseActivity {

    @Override
    protected final int getActivityTheme() {
        return R.style.DialogStyle_Transparent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        // A missing extra yields 0, which is still formatted and shown.
        final int memoryUsed = getIntent().getIntExtra("EXTRA_EXTERNAL_CONTENT_MEMORY_USED", 0);
        MemoryBoostAlertDialog dialog = new MemoryBoostAlertDialog(this, memoryUsed);
        showDialog(dialog);
        dialog.listener = new MemoryBoostAlertDialog.AlertDialogListener() {
            @Override
            public void onConfirm() {
                dismissDialog();
                EventLogger.setState(2);
                // For placement X the logged content is X_BoostExternalUserPresentMemoryBoost, and
                // the controller value adds an _Alert suffix.
                EventTracker.logEvent("External_Content_Clicked", true,
                        new String[]{"Placement_Content",
                                placementName + "_BoostExternalUserPresentMemoryBoost", "Placement_Content_Controller",
                                placementName + "_BoostExternalUserPresentMemoryBoost_Alert"});
                Intent intent = new Intent(MemoryBoostAlertActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // These are the same jump and origin extras the memory notification uses, so
                // MainActivity treats this alert as an external push opening memory.
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_MEMORY");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_BoostExternalUserPresentMemoryBoost");
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancel() {
                dismissDialog();
                finish();
                overridePendingTransition(R.anim.fade_out, R.anim.fade_out);
            }
        };
        // Back-key cancellation also ends here, so the host activity closes whenever the dialog
        // goes away, not only through the buttons.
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
        // Keeps the dialog window from outliving the activity that owns it.
        dismissDialog();
    }

    /**
     * Shows the memory notification's layout ids and strings (notification_content,
     * notification_title, notification_boost_now) in dialog form, with memoryUsed fixed at
     * construction.
     */
    static final class MemoryBoostAlertDialog extends AlertDialogBase {

        interface AlertDialogListener {
            void onConfirm();

            void onCancel();
        }

        private Context context;

        private AlertDialogListener listener;
        /**
         * The raw value from the intent, handed unchanged to FileSizeFormatter.
         */
        private int memoryUsed;

        protected MemoryBoostAlertDialog(Context context, int memoryUsed) {
            super(context);
            this.context = context;
            this.memoryUsed = memoryUsed;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_memory_boost_alert_dialog);
            // Outside taps are ignored, so only the buttons or the back key end the dialog.
            setCanceledOnTouchOutside(false);

            // Set title.
            RobotoMediumTextView headerTitleText = (RobotoMediumTextView) findViewById(R.id.notification_content);
            FileSizeFormatter formatter = new FileSizeFormatter(memoryUsed);
            String text = String.format(context.getString(R.string.notification_memory_used_content), formatter.text);
            // Finds where the formatted size landed in the sentence; -1 means it is absent, and
            // then no colour is applied.
            int startIndex = text.indexOf(formatter.text);
            SpannableString ss = new SpannableString(text);
            if (startIndex >= 0) {
                // The span covers exactly the size text, and INCLUSIVE_EXCLUSIVE extends it only
                // to text inserted at its start.
                ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.boost_numbers)),
                        startIndex, startIndex +formatter.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            headerTitleText.setText(ss);
            TextView headerTitle2Text = (TextView) findViewById(R.id.notification_title);
            headerTitle2Text.setText(context.getString(R.string.battery_used_notification_title));

            // Hide footer text.
            findViewById(R.id.apps_footer_text).setVisibility(View.GONE);

            // Set icon image.
            AppCompatImageView image = (AppCompatImageView) findViewById(R.id.icon);
            image.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_boost_notification));

            // Set button.
            RobotoMediumButton optimizeBtn = (RobotoMediumButton) findViewById(R.id.notification_boost_now);
            optimizeBtn.setText(context.getString(R.string.boost_now));
            optimizeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is null until the activity assigns it after showDialog, so a
                    // tap before that is dropped.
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
    }
}
