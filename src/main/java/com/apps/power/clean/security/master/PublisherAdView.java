package com.apps.power.clean.security.master;

import android.content.Context;

/**
 * A Google ads SDK banner view as the DFP banner adapter loads it; delegate is the SDK's view.
 */
public class PublisherAdView extends com.google.android.gms.ads.doubleclick.PublisherAdView {
    public final com.google.android.gms.ads.doubleclick.PublisherAdView delegate = this;

    public PublisherAdView(Context context) {
        super(context);
    }
}
