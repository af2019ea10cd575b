/*
 * Opens the store page of a promoted app with a referrer naming this app and the promotion type,
 * for example "Article1", "Article2" or "Alert".
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class PromotionLinkOpener {

    public static void openPromotionLink(Context context, String promoteType) {
        // The referrer is built as one query string and then encoded as a whole, so its & and =
        // characters stay inside the single referrer parameter.
        StringBuilder referrer = new StringBuilder();

        referrer.append("packageName=com.apps.power.super.clean.security.master");
        referrer.append("&versionName=1.2.8");
        referrer.append("&promoteType=" + promoteType);
        referrer.append("&internal=optimizer");

        // NEW_TASK lets callers pass any Context, not only an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse("market://details?id=com.powertools.privacy"
                    + "&referrer=" + Uri.encode(referrer.toString())));
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.powertools.privacy"
                    + "&referrer=" + Uri.encode(referrer.toString())));
            context.startActivity(intent);
        }
    }
}
