package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

/**
 * A loaded MoPub banner as an express ad: the banner view itself is shown.
 */
public final class MopubBannerAd extends ExpressAd {
    private MoPubView bannerView;

    public MopubBannerAd(AdConfig config, MoPubView bannerView) {
        super(config);
        this.bannerView = bannerView;
        bannerView.setBannerAdListener(new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                onAdClick();
            }

            @Override
            public void onBannerExpanded(MoPubView banner) {
            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {
            }
        });
    }

    @Override
    public final View createView(Context context) {
        return bannerView;
    }

    @Override
    public final void release() {
        super.release();
        // Views are destroyed on the main thread.
        MainThreadHelper.InstanceHolder.getInstance().mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.setBannerAdListener(null);
                    bannerView.destroy();
                    bannerView = null;
                }
            }
        });
    }
}
