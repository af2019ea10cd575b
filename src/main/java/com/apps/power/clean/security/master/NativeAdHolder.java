/*
 * Builds the done-page ad card. The outer layout supplies a CardView; the constructor creates a
 * NativeAdBinder in code, inflates promote_ad_card into it, registers the title, body, action,
 * media, icon and choice views with it, and adds it to the card. DoneCardAdProvider later fills
 * adView with an ad and keeps actionButton so it can stop the button when recycled.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class NativeAdHolder extends CardViewHolder {
    /**
     * -1 means not yet resolved; getLayoutId fills it on first use.
     */
    private static int cachedLayoutId = -1;
    public NativeAdBinder adView;
    public final CardView cardView;
    public FlashButton actionButton;

    public NativeAdHolder(Context context, View inflatedView) {
        super(inflatedView);
        cardView = inflatedView.findViewById(R.id.card_view);

        adView = new NativeAdBinder(context);
        View nativeAdView = LayoutInflater.from(context).inflate(R.layout.promote_ad_card, null);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adView.setContentView(nativeAdView);
        adView.setAdTitleView((TextView) nativeAdView.findViewById(R.id.ad_headline));
        adView.setAdBodyView((TextView) nativeAdView.findViewById(R.id.ad_desc));
        actionButton = nativeAdView.findViewById(R.id.ad_call_to_action);

        // sans-serif-medium is requested by family name on API 21 and up; older versions fall back
        // to plain sans serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            actionButton.setTypeface(Typeface.SANS_SERIF);
        }
        adView.setAdActionView(actionButton);

        AcbNativeAdPrimaryView mediaView = nativeAdView.findViewById(R.id.ad_media);
        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory at
        // the cost of transparency.
        mediaView.setBitmapConfig(Bitmap.Config.RGB_565);
        mediaView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
        adView.setAdPrimaryView(mediaView);

        AcbNativeAdIconView iconView = nativeAdView.findViewById(R.id.ad_app_icon);
        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
        adView.setAdIconView(iconView);

        ViewGroup choiceView = nativeAdView.findViewById(R.id.ad_choice_view);
        adView.setAdChoiceView(choiceView);

        cardView.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void bind() {}

    public static View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    /**
     * The id doubles as the card's view type in DoneCardAdProvider, so it must stay the same
     * across calls.
     */
    public static int getLayoutId() {
        int layoutId;
        if (cachedLayoutId != -1) {
            layoutId = cachedLayoutId;
        } else {
            layoutId = R.layout.done_ad_card;
            cachedLayoutId = R.layout.done_ad_card;
        }
        return layoutId;
    }
}
