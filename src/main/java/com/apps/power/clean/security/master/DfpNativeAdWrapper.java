package com.apps.power.clean.security.master;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

/**
 * A loaded DFP native ad (content or app-install; the other slot is null) as a native ad of the
 * placement pool. The network reports its clicks and impressions through the loader's listener.
 */
public final class DfpNativeAdWrapper extends AdItem {
    private NativeAd nativeAd;

    public DfpNativeAdWrapper(AdConfig config, NativeContentAd contentAd, NativeAppInstallAd appInstallAd) {
        super(config);
        if (contentAd != null) {
            nativeAd = contentAd;
            title = text(contentAd.getHeadline());
            body = text(contentAd.getBody());
            callToAction = text(contentAd.getCallToAction());
            subtitle = text(contentAd.getAdvertiser());
        } else if (appInstallAd != null) {
            nativeAd = appInstallAd;
            title = text(appInstallAd.getHeadline());
            body = text(appInstallAd.getBody());
            callToAction = text(appInstallAd.getCallToAction());
        }
    }

    private static String text(CharSequence value) {
        return value == null ? "" : value.toString();
    }

    public void handleClick() {
        onClicked();
    }

    public void recordImpression() {
        reportImpression();
    }

    @Override
    public void release() {
        super.release();
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
