/*
 * Shows a modal junk-found alert as a dialog over an otherwise empty activity, driven entirely by
 * the starting intent's extras: headline, subtitle, placement and content names, and an optional
 * package name. The activity exists only to carry the dialog, so it finishes when the dialog is
 * dismissed, when either button is tapped, or when it stops. The dialog picks its layout from
 * whether a subtitle was supplied. Its action button opens MainActivity on the junk function and
 * sets EventLogger state 2. It logs a click event only when both placement and content names are
 * present.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;

public class JunkAlertActivity extends LanguageActivity {

    @Override
    protected final int getActivityTheme() {
        return 2131886494;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setTransparent(this);
        JunkAlertDialog dialog = new JunkAlertDialog(this);
        // Outside taps cannot close the alert, so the only exits are the two buttons, the back
        // key, or the activity stopping; each of these ends in finish().
        dialog.setCanceledOnTouchOutside(false);
        // Ties the activity's lifetime to the dialog so no empty activity is left on screen after
        // the alert goes away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means an alert the user left (home key, screen off) is not shown again
        // on return; a new intent is needed to show it.
        finish();
    }

    final class JunkAlertDialog extends AlertDialogBase {

        /**
         * Built with the enclosing activity, so getIntent() and finish() inside the dialog refer
         * to that activity.
         */
        protected JunkAlertDialog(Context context) {
            super(context);
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The subtitle is read before setContentView because it decides the layout: a missing
            // or empty subtitle selects the first layout id, any text selects the second.
            String descSubtitle = getIntent().getStringExtra("EXTRA_JUNK_DESC_SUB");
            setContentView(TextUtils.isEmpty(descSubtitle) ? 2131493011 : 2131493010);

            findViewById(2131361849).setVisibility(View.GONE);

            // Dismissing also fires the activity's dismiss listener, which finishes the activity
            // as well.
            findViewById(2131362219).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    finish();
                }
            });

            // Read as a CharSequence rather than a String so a spanned headline, such as the
            // coloured size text JunkFoundNotifier puts in, keeps its styling.
            CharSequence descTitle = getIntent().getCharSequenceExtra("EXTRA_JUNK_DESC_HEAD");

            new StringBuilder("Alert descHead: ").append(descTitle);
            // An empty or missing headline leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(descTitle)) {
                ((TextView) findViewById(2131362352)).setText(descTitle);
            }

            if (!TextUtils.isEmpty(descSubtitle)) {
                ((TextView) findViewById(2131362353)).setText(descSubtitle);
            }

            String packageName = getIntent().getStringExtra("EXTRA_JUNK_PACKAGE_NAME");
            // With a package name, a second image view is shown and filled asynchronously with
            // that package's image, and the header icon switches drawable; without one only the
            // default header drawable is set.
            if (!TextUtils.isEmpty(packageName)) {
                ImageView iconImg = ((ImageView) findViewById(2131361927));
                iconImg.setVisibility(View.VISIBLE);

                ImageLoader.with(JunkAlertActivity.this).load(packageName).into(iconImg);

                ((ImageView) findViewById(R.id.icon)).setImageResource(2131230941);
            } else {
                ((ImageView) findViewById(R.id.icon)).setImageResource(2131230878);
            }

            // The action button closes the alert first, then hands off to MainActivity.
            findViewById(2131362199).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    finish();

                    String placementName = getIntent().getStringExtra("EXTRA_PLACEMENT_NAME");
                    String contentName = getIntent().getStringExtra("EXTRA_CONTENT_NAME");

                    Intent intent = new Intent(JunkAlertActivity.this, MainActivity.class);


                    // NEW_TASK is needed because the alert may run outside the app's task;
                    // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity instead of stacking
                    // another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent
                            .FLAG_ACTIVITY_CLEAR_TOP | Intent
                            .FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", "EXTRA_VALUE_JUNK");
                    intent.putExtra("EXTRA_ORIGIN_NAME", "ExternalPush");
                    // If either extra is missing the value still gets built, e.g. "null_null",
                    // whereas the click event below is skipped in that case.
                    intent.putExtra("EXTRA_ORIGIN_EXTERNAL_PUSH_NAME", placementName + "_" +
                            contentName);
                    startActivity(intent);
                    EventLogger.setState(2);

                    if (!TextUtils.isEmpty(placementName) && !TextUtils.isEmpty(contentName)) {
                        EventTracker.logEvent("External_Content_Clicked", true, new String[]{
                                "Placement_Content", placementName + "_" + contentName,
                                "Placement_Content_Controller", placementName + "_" + contentName +
                                "_Alert"});
                    }
                }
            });
        }
    }

}
