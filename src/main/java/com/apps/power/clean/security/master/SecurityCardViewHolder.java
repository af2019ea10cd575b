/*
 * Holds the views of the security ad card and returns them to a blank state on bind. The icon's
 * padding is captured once at construction, so bind can reset scale, padding and the three texts,
 * clearing what a previous card left on a reused holder.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class SecurityCardViewHolder extends CardViewHolder {
    public final AppCompatImageView iconView;
    public final TextView titleView;
    public final TextView bodyView;
    public final TextView footerView;
    public final CardView cardView;
    public final FrameLayout container;

    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public SecurityCardViewHolder(View inflatedView) {
        super(inflatedView);
        iconView = inflatedView.findViewById(R.id.card_icon);
        titleView = inflatedView.findViewById(R.id.ad_title);
        bodyView = inflatedView.findViewById(R.id.ad_body);
        footerView = inflatedView.findViewById(R.id.ad_footer);
        cardView = inflatedView.findViewById(R.id.native_ad_card_view);
        container = inflatedView.findViewById(R.id.ad_container);

        // Read here, while the padding is still the layout's, and never updated, so bind always
        // restores the XML values.
        paddingLeft = iconView.getPaddingLeft();
        paddingTop = iconView.getPaddingTop();
        paddingRight = iconView.getPaddingRight();
        paddingBottom = iconView.getPaddingBottom();
    }

    @Override
    public void bind() {
        // Scale 1 and the saved padding undo any scaling or padding change left on the icon by an
        // earlier binding.
        iconView.setScaleX(1f);
        iconView.setScaleY(1f);
        iconView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        titleView.setText("");
        bodyView.setText("");
        footerView.setText("");
    }

    public static View inflateView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    public static int getLayoutId() {
        return R.layout.native_ad_security_card;
    }
}
