/*
 * Shows a transparent screen whose only content is a dialog urging a security scan. The dialog's
 * subtitle gives the whole days since the last scan, with the number tinted. The activity passes
 * the intent's placement name into the dialog, and that name tags the analytics event and the
 * extras sent on to DetailActivity. Closing the dialog by any route finishes the activity, and so
 * does onStop.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

public class SecurityAlertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // May be null when the intent lacks the extra; it is only ever concatenated, so labels
        // would then begin with "null".
        String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");

        SecurityAlertDialog dialog = new SecurityAlertDialog(this, placementName);
        showDialog(dialog);
        // Attached after showDialog; from then on every dismissal, whether from the close button
        // or the optimize button, ends the host activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SecurityAlertActivity.this.finish();
                overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
            }
        });
        // Fade transition for this screen's entry; exits use anim_7f010025 in both directions
        // instead.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected final int getActivityTheme() {
        return R.style.Theme_Testxxx_TransparentActivity;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means leaving the screen for any reason discards the alert rather than
        // keeping it in the back stack.
        finish();
        overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
    }

    final class SecurityAlertDialog extends AlertDialogBase{

        /**
         * Captured at construction and read only when the optimize button is clicked.
         */
        private String placementName;

        public SecurityAlertDialog(Context context, String placementName) {
            super(context);
            this.placementName = placementName;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Taps outside the dialog do not dismiss it, so the buttons stay the intended ways
            // out.
            setCanceledOnTouchOutside(false);

            setContentView(R.layout.layout_boost_promote_alert);

            View close = findViewById(R.id.close_btn);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            View optimize = findViewById(R.id.optimize);
            optimize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    EventLogger.setState(2);

                    // Both labels are built from placementName; for example "lock" gives
                    // "lock_SecurityExternalSecurity" and "lock_SecurityExternalSecurity_Alert".
                    Analytics.logEvent("External_Content_Clicked", true, "Placement_Content", placementName + "_SecurityExternalSecurity", "Placement_Content_Controller", placementName + "_SecurityExternalSecurity_Alert");
                    Intent intent = new Intent(SecurityAlertActivity.this, DetailActivity.class);
                    // CLEAR_TOP with SINGLE_TOP reuses an existing DetailActivity instance,
                    // delivering this intent to it, instead of stacking a new one above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_SecurityExternalSecurity");
                    startActivity(intent);
                }
            });

            TextView subtitle = (TextView) findViewById(2131363455);
            String format = getString(R.string.notification_promotion_security_subtitle);
            // A value of zero or less is treated as no scan on record.
            long t = AppFilterFactory.getLastScanTime(SecurityAlertActivity.this);
            // Whole days elapsed since the stored time, 3 when none is stored
            int days = 3;
            if (t > 0L) {
                // Integer division truncates; a scan 50 hours ago gives 180,000,000 ms, then
                // 7,500,000, then 2083, then 2 days.
                days = (int) ((System.currentTimeMillis() - t) / 24 / 3600 / 1000);
            }

            // Found in the unformatted pattern. It is the number's start in the formatted text
            // only because nothing before %d changes length when formatted.
            int begin = format.indexOf("%d");

            if (begin >= 0) {
                SpannableString ss = new SpannableString(getString(R.string.notification_promotion_security_subtitle, days));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#4285f4"));
                // The span covers exactly the digits of days; for example begin 10 and days 12
                // colour characters 10 and 11.
                ss.setSpan(colorSpan, begin, begin + String.valueOf(days).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                subtitle.setText(ss);
            } else {
                // Without %d the extra argument is ignored by formatting, so the text shows no
                // number and gets no colour.
                subtitle.setText(getString(R.string.notification_promotion_security_subtitle, days));
            }

        }
    }
}
