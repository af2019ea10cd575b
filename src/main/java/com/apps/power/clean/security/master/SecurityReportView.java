/*
 * Holds either a native ad or a fallback card item for the report, together with the flags
 * SecurityReportActivity uses to coordinate loading, attaching and teardown. An ad click is passed
 * to the callback with an empty type.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.widget.RelativeLayout;

public class SecurityReportView extends RelativeLayout {
    static final String TAG = SecurityReportView.class.getName();
    AdLoader adLoader;
    NativeAdWrapper nativeAd;
    CardItemView cardItem;
    boolean destroyed;
    boolean loaded;
    private CardListener callback;

    private NativeAdBinder.AdCallback adCallback = new NativeAdBinder.AdCallback() {
        @Override
        public final void onAdBound() {
        }

        @Override
        public final void onAdClicked() {
            if (callback != null) {
                callback.onContentClicked("");
            }
        }
    };
    boolean shouldDisplay;

    public SecurityReportView(Context context) {
        super(context);
        CardRegistry instance = CardRegistry.getInstance();
        // Decided once, at construction: an ad is wanted only when the network is connected and
        // the card registry enables the empty key.
        this.shouldDisplay = AppUtils.isNetworkConnected() && instance.cards.isEnabled("");
    }

    final void showAd(NativeAdWrapper loadedAd) {
        // Binding is skipped after destroy, for a null ad, and for a released or expired ad. The
        // view event is logged only when the ad is bound.
        if (!this.destroyed && loadedAd != null && !loadedAd.ad.released && !loadedAd.ad.isExpired()) {
            NativeAdBinder.bindNativeAd(loadedAd, this, this.adCallback);
            Analytics.logEvent("App_ManyInOne_AdViewed", new String[]{"Content", "SecurityReportPlace"});
        }
    }

    public void setCallBack(CardListener cardListener) {
        this.callback = cardListener;
    }
}
