/*
 * Holds the views of the three-image ad card: header texts and icon, a call-to-action, the card
 * and its container, and three image slots each paired by position with a caption label. bind does
 * nothing, so nothing is reset between uses and the code that fills the card must set every view.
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

public final class ThreeImageHolder extends CardViewHolder {
    public final AppCompatImageView iconView;
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView ctaView;
    public final CardView cardView;
    public final FrameLayout container;

    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final ImageView imageThree;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;

    public ThreeImageHolder(View inflatedView) {
        super(inflatedView);
        iconView = inflatedView.findViewById(R.id.three_image_icon);
        titleView = inflatedView.findViewById(R.id.three_image_title);
        bodyView = inflatedView.findViewById(R.id.three_image_body);
        ctaView = inflatedView.findViewById(R.id.three_image_action);
        cardView = inflatedView.findViewById(R.id.native_ad_card_view);
        container = inflatedView.findViewById(R.id.ad_container);

        // Image n pairs with label n; an id missing from native_ad_three_image_card leaves its
        // field null.
        imageOne = inflatedView.findViewById(R.id.three_image_pic_first);
        imageTwo = inflatedView.findViewById(R.id.three_image_pic_second);
        imageThree = inflatedView.findViewById(R.id.three_image_pic_third);
        labelOne = inflatedView.findViewById(R.id.ad_pic_first_text);
        labelTwo = inflatedView.findViewById(R.id.ad_pic_second_text);
        labelThree = inflatedView.findViewById(R.id.ad_pic_third_text);
    }

    @Override
    public void bind() {}

    public static View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    /**
     * inflateView uses this same id, so changing it changes both.
     */
    public static int getLayoutId() {
        return R.layout.native_ad_three_image_card;
    }
}
