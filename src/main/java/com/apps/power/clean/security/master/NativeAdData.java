/*
 * Mutable holder for one native ad's text, images, media views, flags and extras; trackView has an
 * empty body.
 */
package com.apps.power.clean.security.master;

import android.os.Bundle;
import android.view.View;

import java.util.List;

@KeepAnnotation
public class NativeAdData {
    public Object mediatedAd;
    public String headline;
    public List<ResourceHolder.NativeImage> images;
    public String body;
    public ResourceHolder.NativeImage icon;
    public String callToAction;
    /**
     * Boxed Double, so a missing rating can be left null.
     */
    public Double starRating;
    public String store;
    public String price;
    public String advertiser;
    public boolean hasVideoContent;
    public MediaContent videoController;
    public View mediaView;
    public boolean overrideImpressionRecording;
    public boolean overrideClickHandling;
    public View adChoicesView;
    /**
     * Starts as an empty Bundle rather than null, so extras can be added without a prior check.
     */
    public Bundle extras = new Bundle();

    public void trackView(View view) {
    }
}
