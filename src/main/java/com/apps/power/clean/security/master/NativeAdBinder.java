package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

/**
 * The app's native ad view for a NativeAdWrapper, and bindNativeAd, which lays an ad into the
 * standard ad card (promote_ad_card) inside a page's ad area.
 */
public class NativeAdBinder extends NativeAdContainerView {

    public NativeAdBinder(Context context) {
        super(context);
    }

    public interface AdCallback {
        void onAdBound();

        void onAdClicked();
    }

    /**
     * Replaces what the container shows with the ad, shows the container and tells the callback.
     * A click on the ad reaches the click listener the caller set on it first, then the callback.
     */
    public static void bindNativeAd(NativeAdWrapper ad, ViewGroup container, final AdCallback callback) {
        Context context = container.getContext();
        NativeAdBinder binder = new NativeAdBinder(context);
        View content = LayoutInflater.from(context).inflate(R.layout.promote_ad_card, null);
        binder.setContentView(content);
        binder.setAdTitleView((TextView) content.findViewById(R.id.ad_headline));
        binder.setAdBodyView((TextView) content.findViewById(R.id.ad_desc));
        binder.setAdActionView(content.findViewById(R.id.ad_call_to_action));
        binder.setAdPrimaryView((AcbNativeAdPrimaryView) content.findViewById(R.id.ad_media));
        binder.setAdIconView((AcbNativeAdIconView) content.findViewById(R.id.ad_app_icon));
        binder.setAdChoiceView((ViewGroup) content.findViewById(R.id.ad_choice_view));

        final AdItem.ClickListener previous = ad.ad.clickListener;
        ad.ad.clickListener = new AdItem.ClickListener() {
            @Override
            public void onClick() {
                if (previous != null) {
                    previous.onClick();
                }
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        };

        container.removeAllViews();
        container.addView(binder, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setVisibility(View.VISIBLE);
        binder.fillNativeAd(ad);
        if (callback != null) {
            callback.onAdBound();
        }
    }
}
