package com.apps.power.clean.security.master;

/**
 * An ad request to the Google ads SDK as the DFP adapters build it; internalRequest is the
 * request handed to the SDK's load calls.
 */
public class AdapterAdRequest extends com.google.android.gms.ads.AdRequest {
    public final com.google.android.gms.ads.AdRequest internalRequest = this;

    protected AdapterAdRequest(Builder builder) {
        super(builder);
    }

    public static class Builder extends com.google.android.gms.ads.AdRequest.Builder {
        @Override
        public AdapterAdRequest build() {
            return new AdapterAdRequest(this);
        }
    }
}
