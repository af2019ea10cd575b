/*
 * Smart-lock content item that promotes security. createView inflates the view, logs it as viewed
 * and stores the current time, which SmartLockPromoFactory.checkValid2 uses to space out
 * promotions. A tap reports "Security" to the callback, registers
 * SecurityUserPresentDynamicContent, signals a change on promoUrl and logs the click. show and
 * onShown do nothing.
 */
package com.apps.power.clean.security.master;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.module.security.recommendrule.SecurityUserPresentDynamicContent;

public final class SmartLockPromoCard implements SmartLockContent {
    /**
     * Supplied by SmartLockPromoFactory.createContent. When it is null or empty, the click skips
     * the content-resolver notification.
     */
    String promoUrl;

    SmartLockPromoCard(String str) {
        promoUrl = str;
    }

    @Override
    public View createView(final ContentCallback contentCallback) {
        View inflate = LayoutInflater.from(AppContext.getContext()).inflate(2131493257, null);
        ((ImageView) inflate.findViewById(2131362262)).setImageResource(2131231825);
        ((TextView) inflate.findViewById(2131362270)).setText(2131821609);
        inflate.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The callback may be null; the remaining steps of the click still run.
                if (contentCallback != null) {
                    contentCallback.onContentClicked("Security");
                }
                ContentManager.registerDynamicContent(new SecurityUserPresentDynamicContent());
                if (!TextUtils.isEmpty(promoUrl)) {
                    // The URI is parsed from promoUrl and notifyChange is called with no observer,
                    // so observers registered for this URI are told it changed.
                    AppContext.getContext().getContentResolver().notifyChange(Uri.parse(promoUrl), null);
                }
                EventTracker.logEvent("Content_Clicked", new String[]{"Placement_Content", "SmartLock_Security"});
            }
        });
        EventTracker.logEvent("Content_Viewed", new String[]{"Placement_Content", "SmartLock_Security"});
        // Every createView call counts as a promotion, because the timestamp is stored here rather
        // than on a click.
        PreferenceStore.getInstance(AppContext.getContext(), "optimizer_security_content").putLong("PREF_KEY_SECURITY_LAST_PROMOTED_TIME", System.currentTimeMillis());
        return inflate;
    }

    @Override
    public void show() {
    }

    @Override
    public void onShown() {
    }

    @Override
    public String getContentName() {
        return "Security";
    }
}
