/*
 * Uses the same host-activity pattern as the browsing-history alert, but the dialog shows a fixed
 * string in dark gray instead of a counted message. Both of the dialog's buttons dismiss it, which
 * finishes the activity. The action button first logs the click with the placement name and then
 * opens DetailActivity on its security section.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ExternalClipboardActivity extends BaseActivity {

    @Override
    protected final int getActivityTheme() {
        return 2131886494;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra, the logged placement names start with "null".
        String placementName = this.getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        ExternalClipboardActivity.ClipboardDialog dialog = new ExternalClipboardActivity.ClipboardDialog(this, placementName);
        this.showDialog(dialog);
        // The listener is registered after the dialog is handed to showDialog and covers every
        // later dismissal.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                ExternalClipboardActivity.this.finish();
                ExternalClipboardActivity.this.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
            }
        });
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Leaving the activity ends it, so the alert is not shown again when the user comes back.
     */
    protected void onStop() {
        super.onStop();
        this.finish();
        this.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
    }

    final class ClipboardDialog extends AlertDialogBase {
        private String placement;

        public ClipboardDialog(Context context, String placement) {
            super(context);
            this.placement = placement;
        }

        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Touches outside the dialog do not close it, which leaves the close and action
            // buttons as the way out.
            this.setCanceledOnTouchOutside(false);
            this.setContentView(2131493069);
            TextView descriptionView = (TextView)this.findViewById(R.id.description_tv);
            descriptionView.setTextColor(Color.parseColor("#424242"));
            descriptionView.setText(ExternalClipboardActivity.this.getString(2131821032));
            this.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    ClipboardDialog.this.dismiss();
                }
            });
            Button actionButton = (Button)this.findViewById(R.id.action_button);
            actionButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Dismissal runs the activity's dismiss listener, which finishes the host; the
                    // intent below is still started from its context.
                    ClipboardDialog.this.dismiss();
                    EventLogger.setState(2);
                    Analytics.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", ClipboardDialog.this.placement + "_SecurityExternalClipboard", "Placement_Content_Controller", ClipboardDialog.this.placement + "_SecurityExternalClipboard_Alert"});
                    Intent intent = new Intent(ExternalClipboardActivity.this, DetailActivity.class);
                    intent.addFlags(0x34010000);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", ClipboardDialog.this.placement + "_SecurityExternalClipboard");
                    ExternalClipboardActivity.this.startActivity(intent);
                }
            });
        }
    }
}
