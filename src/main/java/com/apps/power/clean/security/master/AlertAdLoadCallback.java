/*
 * Receives the result of a native ad request for the notification organizer alert and, on success,
 * builds the ad view inside the alert's ad container. Both outcomes clear the alert's adLoader, so
 * a later request can create a new loader. On success the ads join the alert's adList, which
 * dismiss later releases, and only the first ad is bound to a freshly inflated layout. Setting
 * adLoaded lets AlertShowEndListener start the height animation; if that animator already exists
 * while the alert is showing, this callback starts it itself.
 */
package com.apps.power.clean.security.master;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

final class AlertAdLoadCallback implements AdLoader.AdLoadListener {
    final NotificationOrganizerAlertView alert;

    AlertAdLoadCallback(NotificationOrganizerAlertView alert) {
        this.alert = alert;
    }

    @Override
    public final void onAdFailed(AdError error) {
        // The view and the click listener below create a loader only when this field is null, so
        // clearing it is what allows the next request.
        alert.adLoader = null;
    }

    @Override
    public final void onAdLoaded(List<NativeAdWrapper> list) {
        alert.adLoader = null;

        new StringBuilder("onAdReceived list = ").append(list);

        // A null or empty list acts like a failure: nothing is bound, adLoaded stays false and the
        // expansion animation is never started from here.
        if (list != null && !list.isEmpty()) {
            alert.adList.addAll(list);
            NativeAdBinder binder = new NativeAdBinder(AppContext.getContext());
            View itemView = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_notification_organizer_native_ad_content, null);
            binder.setContentView(itemView);
            binder.setAdActionView(itemView.findViewById(R.id.ad_call_to_action));
            binder.setAdBodyView((TextView) itemView.findViewById(R.id.ad_text));
            AcbNativeAdIconView iconView = itemView.findViewById(R.id.ad_icon);
            iconView.setBitmapConfig(Bitmap.Config.RGB_565);
            binder.setAdIconView(iconView);
            binder.setAdTitleView((TextView) itemView.findViewById(R.id.ad_headline));
            AcbNativeAdPrimaryView primaryView = itemView.findViewById(R.id.ad_media);
            ViewGroup.LayoutParams params = primaryView.getLayoutParams();
            // Keeps the media area at a 1.9 width-to-height ratio, so a 570 px wide container
            // gives a 300 px tall image; an unmeasured container gives height 0.
            params.height = (int) ((float) alert.alertContainer.getWidth() / 1.9f);
            primaryView.setLayoutParams(params);
            primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
            binder.setAdPrimaryView(primaryView);
            binder.setAdChoiceView((ViewGroup) itemView.findViewById(R.id.ad_choices_view));
            // A click records another chance and starts a new request only if none is pending,
            // reusing this callback for its result.
            list.get(0).setClickListener(new NativeAdWrapper.ClickListener() {
                @Override
                public final void onClick() {
                    AdManager.recordChance("NotificationOrganizerAlert");
                    if (alert.adLoader == null) {
                        alert.adLoader = AdManager.createAd("NotificationOrganizerAlert");
                        alert.adLoader.setAdLoadListener(new AlertAdLoadCallback(alert));
                    }
                    Analytics.logEvent("NotiOrganizer_Alert_Ads_Viewed");
                }
            });
            binder.fillNativeAd(list.get(0));
            // Earlier ad views are removed first, so the container holds a single binder.
            alert.adContainer.removeAllViews();
            alert.adContainer.addView(binder);
            alert.adLoaded = true;
            if (alert.slideAnimator != null && alert.isAlertShowing) {
                alert.slideAnimator.start();
            }
            Analytics.logEvent("NotiOrganizer_Alert_Ads_Viewed");
        }
    }
}
