package com.apps.power.clean.security.master;

import java.util.Map;

/**
 * An ad request to the Google ads SDK, and the flash bubble settings that an express ad's request
 * carries (BubbleSetting).
 */
public class AdRequest extends com.google.android.gms.ads.AdRequest {
    public final com.google.android.gms.ads.AdRequest internalRequest = this;

    protected AdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends com.google.android.gms.ads.AdRequest.Builder {
        @Override
        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    public static class BubbleSetting extends AdConfig.FlashSettings {
        public BubbleSetting(Map<String, ?> map) {
            super(map);
        }
    }
}
