package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.StaticNativeAd;

import java.util.List;

/**
 * A loaded MoPub native ad as a native ad of the placement pool: its texts and image urls, with
 * MoPub tracking the impression and clicks of the container.
 */
public final class MopubNativeAdWrapper extends AdItem {
    private NativeAd nativeAd;
    private View trackedView;

    public MopubNativeAdWrapper(AdConfig config, Context context, NativeAd nativeAd) {
        super(config);
        this.nativeAd = nativeAd;
        StaticNativeAd ad = (StaticNativeAd) nativeAd.getBaseNativeAd();
        this.title = ad.getTitle();
        this.body = ad.getText();
        this.callToAction = ad.getCallToAction();
        this.iconUrl = ad.getIconImageUrl();
        this.imageUrl = ad.getMainImageUrl();
        nativeAd.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
            @Override
            public void onImpression(View view) {
                reportImpression();
            }

            @Override
            public void onClick(View view) {
                onClicked();
            }
        });
    }

    @Override
    public void registerViews(ViewGroup container, List<View> clickableViews, boolean silent, String tag) {
        adSource = tag == null ? adSource : tag;
        if (nativeAd != null) {
            trackedView = container;
            nativeAd.prepare(container);
        }
    }

    @Override
    public void unregister() {
        if (nativeAd != null && trackedView != null) {
            nativeAd.clear(trackedView);
            trackedView = null;
        }
    }

    @Override
    public void release() {
        unregister();
        super.release();
        if (nativeAd != null) {
            nativeAd.setMoPubNativeEventListener(null);
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
