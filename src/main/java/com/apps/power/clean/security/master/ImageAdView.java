/*
 * Express ad whose view is a fixed test image filling its parent. A click on the image is reported
 * through the base class as an ad click.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class ImageAdView extends ExpressAd {

    public ImageAdView(AdConfig config) {
        super(config);
    }

    @Override
    public final View createView(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        // FIT_XY stretches the drawable to the view's full bounds without keeping its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.goldeneye_test_ad_image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        });
        return imageView;
    }
}
