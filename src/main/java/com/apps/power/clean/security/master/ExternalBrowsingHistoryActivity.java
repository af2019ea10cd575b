/*
 * Shows a modal alert inside an otherwise empty activity, telling the user how many apps
 * AppFilterFactory counted, with the number colored in the text. The activity lives only as long
 * as the dialog: dismissing the dialog, or the activity leaving the foreground, finishes it. The
 * action button logs an analytics event tagged with the placement name from the launching intent.
 * It then opens DetailActivity on its security section.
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
import android.widget.Button;
import android.widget.TextView;

public class ExternalBrowsingHistoryActivity extends BaseActivity {

    @Override
    protected final int getActivityTheme() {
        return 2131886494;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The placement extra may be absent; string concatenation then puts "null" into every
        // logged name built from it.
        String placementName = this.getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
        ExternalBrowsingHistoryActivity.BrowsingHistoryDialog dialog = new ExternalBrowsingHistoryActivity.BrowsingHistoryDialog(this, placementName);
        this.showDialog(dialog);
        // Every dismissal, from the close button or the action button, ends here and finishes the
        // activity.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public final void onDismiss(DialogInterface dialogInterface) {
                ExternalBrowsingHistoryActivity.this.finish();
                ExternalBrowsingHistoryActivity.this.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
            }
        });
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Finishing in onStop means the alert does not survive the user leaving it; coming back later
     * will not show it again.
     */
    protected void onStop() {
        super.onStop();
        this.finish();
        this.overridePendingTransition(R.anim.anim_7f010025, R.anim.anim_7f010025);
    }

    final class BrowsingHistoryDialog extends AlertDialogBase {
        private String placement;

        public BrowsingHistoryDialog(Context context, String placement) {
            super(context);
            this.placement = placement;
        }

        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Outside taps are ignored so the dialog closes through its buttons.
            this.setCanceledOnTouchOutside(false);
            this.setContentView(2131493067);
            this.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    BrowsingHistoryDialog.this.dismiss();
                }
            });
            int appCount = AppFilterFactory.getAppCount(ExternalBrowsingHistoryActivity.this);
            TextView descriptionView = (TextView)this.findViewById(R.id.description_tv);
            // The template is looked up unformatted to find where the count placeholder sits; the
            // same plural string is then formatted with the count.
            int countIndex = ExternalBrowsingHistoryActivity.this.getResources().getQuantityString(2131689484, appCount).indexOf("%d");
            String content;
            if (countIndex < 0) {
                content = ExternalBrowsingHistoryActivity.this.getResources().getQuantityString(2131689484, appCount, new Object[]{Integer.valueOf(appCount)});
                descriptionView.setText(content);
            } else {
                content = ExternalBrowsingHistoryActivity.this.getResources().getQuantityString(2131689484, appCount, new Object[]{Integer.valueOf(appCount)});
                SpannableString spannable = new SpannableString(content);
                // The span starts at the placeholder index and covers the count's digits: with "%d
                // apps" and 12 apps it runs from 0 to 2. These offsets line up only if nothing
                // before %d changes length when the string is formatted.
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#4285f4")), countIndex, countIndex + String.valueOf(appCount).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                descriptionView.setText(spannable);
            }

            Button actionButton = (Button)this.findViewById(R.id.action_button);
            actionButton.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // Dismissing first also finishes the host activity through the dismiss
                    // listener.
                    BrowsingHistoryDialog.this.dismiss();
                    EventLogger.setState(2);
                    Analytics.logEvent("External_Content_Clicked", true, new String[]{"Placement_Content", BrowsingHistoryDialog.this.placement + "_SecurityExternalBrowsingHistory", "Placement_Content_Controller", BrowsingHistoryDialog.this.placement + "_SecurityExternalBrowsingHistory_Alert"});
                    Intent intent = new Intent(ExternalBrowsingHistoryActivity.this, DetailActivity.class);
                    intent.addFlags(0x34010000);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_SECURITY");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    // This origin name matches the Placement_Content value logged above, so the
                    // detail screen and the event name the same source.
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", BrowsingHistoryDialog.this.placement + "_SecurityExternalBrowsingHistory");
                    ExternalBrowsingHistoryActivity.this.startActivity(intent);
                }
            });
        }
    }
}
