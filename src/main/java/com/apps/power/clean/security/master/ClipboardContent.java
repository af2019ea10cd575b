/*
 * Supplies a clipboard-cleaning card: createView builds the card, wires its button and records
 * that the card was promoted. Tapping the button stores the click time, clears the clipboard and
 * opens InterstitialAdActivity with a title, a message, the content URI and the placement. It then
 * notifies the callback and logs the click. The two timestamps written to the
 * "optimizer_clipboard_content" store are the ones ClipboardContentCreator.checkValid2 reads to
 * decide whether to offer the card again.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ClipboardContent implements SmartLockContent {

    /**
     * Forwarded as EXTRA_KEY_CONTENT_URI to the interstitial activity when the button is tapped.
     */
    String contentUri;
    /**
     * Prefix for the "_Clipboard" suffix in EXTRA_KEY_TYPE_FROM and in both logged
     * Placement_Content values, e.g. "SmartLock_Clipboard".
     */
    String placementName;

    ClipboardContent(String placementName, String contentUri) {
        this.placementName = placementName;
        this.contentUri = contentUri;
    }

    @Override
    public void show() {
    }

    @Override
    public View createView(final ContentCallback callback) {
        SpannableString spannableString = SpanFormatter.setSpans(AppContext.getContext().getResources().getString(2131820886), AppContext.getContext().getResources().getString(2131821429), new Object[]{new ForegroundColorSpan(Color.parseColor("#f44336"))}, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Inflated with a null parent, so the caller attaches the returned view itself.
        View view = LayoutInflater.from(AppContext.getContext()).inflate(2131493257, null);
        ((ImageView) view.findViewById(2131362262)).setImageResource(2131231688);
        ((TextView) view.findViewById(2131362270)).setText(spannableString);
        view.findViewById(2131362260).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click time that falls today makes ClipboardContentCreator reject the card for
                // the rest of that calendar day.
                PreferenceStore.getInstance(AppContext.getContext(), "optimizer_clipboard_content").putLong("PREF_KEY_CLIPBOARD_LAST_CLICK_TIME", System.currentTimeMillis());
                ScanSettings.clearClipboard();
                Resources resources = AppContext.getContext().getResources();
                Intent intent = new Intent(AppContext.getContext(), InterstitialAdActivity.class);
                intent.putExtra("EXTRA_BOOST_TITLE", resources.getString(2131821585));
                intent.putExtra("EXTRA_BOOST_MESSAGE", resources.getString(2131820816));
                intent.putExtra("EXTRA_KEY_CONTENT_URI", contentUri);
                intent.putExtra("EXTRA_KEY_TYPE_FROM", placementName + "_Clipboard");

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getContext().startActivity(intent);

                // The callback is optional; with null, only the notification is skipped and the
                // click is still logged below.
                if (callback != null) {
                    callback.onContentClicked(getContentName());
                }
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", placementName + "_Clipboard"});
            }
        });

        // Building the view counts as a promotion, so this timestamp restarts the creator's
        // TimeIntervalInHour wait even if the card is never tapped.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_clipboard_content").putLong("PREF_KEY_CLIPBOARD_LAST_PROMOTED_TIME", System.currentTimeMillis());
        EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", placementName + "_Clipboard"});
        return view;
    }

    @Override
    public void onShown() {
    }

    @Override
    public String getContentName() {
        return "Clipboard";
    }

}
