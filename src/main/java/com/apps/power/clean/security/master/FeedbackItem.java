package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a mail to the feedback address of the config, as the side drawer's feedback item does.
 */
public final class FeedbackItem extends SettingsLinkItem {
    public FeedbackItem() {
        super(R.string.side_bar_feedback);
    }

    @Override
    final void open(Context context) {
        String address = RemoteConfigReader.getString("", "Application", "Modules", "FeedBackURL");
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        if (!(context instanceof Activity)) {
            mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (!context.getPackageManager().queryIntentActivities(mailIntent, 0).isEmpty()) {
            context.startActivity(mailIntent);
        } else {
            Toast.makeText(context.getApplicationContext(), 2131821315, Toast.LENGTH_LONG).show();
        }
    }
}
