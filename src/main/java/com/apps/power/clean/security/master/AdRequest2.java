package com.apps.power.clean.security.master;

/**
 * An ad request to the Google ads SDK as the DFP adapters build it; internalRequest is the
 * request handed to the SDK's load calls.
 */
public class AdRequest2 extends com.google.android.gms.ads.AdRequest {
    public final com.google.android.gms.ads.AdRequest internalRequest = this;

    protected AdRequest2(Builder builder) {
        super(builder);
    }

    public static class Builder extends com.google.android.gms.ads.AdRequest.Builder {
        @Override
        public AdRequest2 build() {
            return new AdRequest2(this);
        }
    }
}
