/*
 * Holds references to the views of the image-strip ad card so a binder can fill them, with the
 * pictures gathered into a list of image slots. bind does nothing, so whoever fills the card must
 * set every view itself.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ImageStripHolder extends CardViewHolder {
    public final AppCompatImageView iconView;
    public final TextView titleView;
    public final TextView bodyView;
    public final CardView cardView;
    public final FrameLayout container;

    public final List<ImageView> imageViews = new ArrayList<>();

    public ImageStripHolder(View inflatedView) {
        super(inflatedView);
        iconView = inflatedView.findViewById(R.id.card_icon);
        titleView = inflatedView.findViewById(R.id.ad_title);
        bodyView = inflatedView.findViewById(R.id.ad_footer);
        cardView = inflatedView.findViewById(R.id.native_ad_card_view);
        container = inflatedView.findViewById(R.id.ad_container);

        imageViews.add((ImageView) inflatedView.findViewById(R.id.ad_pic_first));
        imageViews.add((ImageView) inflatedView.findViewById(R.id.ad_pic_second));
        imageViews.add((ImageView) inflatedView.findViewById(R.id.ad_pic_third));
        imageViews.add((ImageView) inflatedView.findViewById(R.id.ad_pic_forth));
        // Four image slots always, a fifth only at 320 dpi or more: a 480 dpi screen gets 5 and a
        // 240 dpi screen 4, so fillers must use imageViews.size().
        int densityDpi = AppContext.getContext().getResources().getDisplayMetrics().densityDpi;
        if (densityDpi >= 320) {
            imageViews.add((ImageView) inflatedView.findViewById(R.id.ad_pic_fifth));
        }
    }

    @Override
    public void bind() {}

    /**
     * With a null parent the root's XML layout parameters are not applied; the container it is
     * added to decides them.
     */
    public static View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public static int getLayoutId() {
        return R.layout.native_ad_image_strip_card;
    }
}
