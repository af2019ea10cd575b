package com.apps.power.clean.security.master;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class AdLoadCallbackClickListener implements ExpressAd.ClickListener {
    final AdLoadCallback adLoadCallback;

    AdLoadCallbackClickListener(final AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    /**
     * The callback is told before the holder is marked clicked. Only vendors whose lowercased name
     * ends in "express" or "banner" log the click, once with the event key and once with no data.
     */
    @Override
    public final void onClick() {
        if (this.adLoadCallback.callback != null) {
            this.adLoadCallback.callback.onAdClicked(this.adLoadCallback);
        }
        this.adLoadCallback.holder.clicked = true;

        String s = this.adLoadCallback.holder.ad.getVendorConfig().name.toLowerCase(Locale.ENGLISH);
        if (!TextUtils.isEmpty(s)) {
            if (s.endsWith("express") || s.endsWith("banner")) {
                Map<String, Object> eventData = new HashMap<>();
                String str = this.adLoadCallback.holder.ad.getRequest().eventKey;
                // The event key is sent as a map key with an empty value.
                eventData.put(str, "");
                AdLibEventLogger.logEvent("lib_3", eventData);
                AdLibEventLogger.logEvent("lib_3", null);
            }
        }
    }
}
