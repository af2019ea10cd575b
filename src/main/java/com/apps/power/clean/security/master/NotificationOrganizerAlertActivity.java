/*
 * Shows a modal choice dialog on top of an otherwise empty activity. The activity ends whenever
 * the dialog goes away. One button just closes; the other logs an external-content click and opens
 * MainActivity on the specific-period organizer, tagged with the placement passed in the starting
 * intent.
 */
package com.apps.power.clean.security.master;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class NotificationOrganizerAlertActivity extends BaseActivity {
    @Override
    protected final int getActivityTheme() {
        return 2131886494;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null when the extra is missing; string concatenation then produces
        // "null_NotificationOrganizerSpecificPeriodOrganizer" in the events and extras.
        final String placement = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        OptionDialog dialog = new OptionDialog(this);
        showDialog(dialog);
        // Assigned after showDialog, which works because the button handlers read the listener at
        // click time, not when the dialog is created.
        dialog.listener = new OptionDialog.ActionListener() {
            public final void onConfirm() {
                dismissDialog();
                finish();
                overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
            }

            // Wired to the second button, this callback sends the user into MainActivity with a
            // jump target and ExternalPush origin extras rather than just closing.
            public final void onCancel() {
                dismissDialog();
                EventLogger.setState(2);
                EventTracker.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", placement + "_" + "NotificationOrganizerSpecificPeriodOrganizer", "Placement_Content_Controller", placement + "_" + "NotificationOrganizerSpecificPeriodOrganizer" + "_" + "Alert"});
                Intent intent = new Intent(NotificationOrganizerAlertActivity.this, MainActivity.class);
                intent.addFlags(872480768);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_ORGANIZER_SPECIFIC_PERIOD");
                intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placement + "_" + "NotificationOrganizerSpecificPeriodOrganizer");
                NotificationOrganizerAlertActivity.this.startActivity(intent);
                NotificationOrganizerAlertActivity.this.finish();
            }
        };
        // Any dismissal, including Back, finishes the activity, so it never stays open without its
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                NotificationOrganizerAlertActivity.this.finish();
                NotificationOrganizerAlertActivity.this.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
            }
        });
    }

    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog if the activity is destroyed some other way.
        dismissDialog();
    }

    /**
     * A dialog with two buttons whose clicks are forwarded to listener; while listener is null,
     * clicks do nothing.
     */
    static final class OptionDialog extends AlertDialog {
        private ActionListener listener;

        interface ActionListener {
            void onCancel();

            void onConfirm();
        }

        private OptionDialog(Context context) {
            super(context);
        }

        protected final void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Touches outside the dialog do not close it; only the buttons, Back, or the
            // activity's own calls do.
            setCanceledOnTouchOutside(false);
            setContentView(2131493088);
            findViewById(2131362219).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (OptionDialog.this.listener != null) {
                        OptionDialog.this.listener.onConfirm();
                    }
                }
            });
            findViewById(2131362260).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    if (OptionDialog.this.listener != null) {
                        OptionDialog.this.listener.onCancel();
                    }
                }
            });
        }
    }
}
