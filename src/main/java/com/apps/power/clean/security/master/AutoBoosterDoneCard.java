/*
 * Offers a done-page card that turns the auto booster on. The constructor builds the coloured
 * footer, title and subtitle texts once per instance. bindViewHolder applies them to a
 * SecurityCardViewHolder, colours the card and wires a click that enables the booster, logs, shows
 * a toast and removes the card from the adapter. isValid turns false once the booster is on, so
 * the card stops qualifying.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

public final class AutoBoosterDoneCard implements CardItem {
    /**
     * Set on the first bind so DonePage_Card_Viewed is logged at most once per card, even if the
     * card is bound again.
     */
    private boolean viewTracked;
    private CharSequence titleText;
    private CharSequence subtitleText;
    private CharSequence labelText;

    public AutoBoosterDoneCard() {
        String finalText = AppContext.getContext().getString(2131821007);
        SpannableString spannableString = new SpannableString(finalText);
        ForegroundColorSpan labelColorSpan = new ForegroundColorSpan(ColorCompat.getColor(AppContext.getContext(), 2131100046));
        // The span covers the whole string, so the entire footer text takes the colour.
        spannableString.setSpan(labelColorSpan, 0, spannableString.length(), 33);
        this.labelText = spannableString;

        finalText = AppContext.getContext().getString(2131821464);
        spannableString = new SpannableString(finalText);
        ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(-553648128);
        spannableString.setSpan(titleColorSpan, 0, finalText.length(), 33);
        this.titleText = spannableString;

        finalText = AppContext.getContext().getString(2131821463);
        // The extra sentence is appended only when external ads are not hidden for AutoBooster.
        // The span below is built afterwards, so it covers the appended part too.
        if (!ExternalAdsUtils.shouldHideExternalAds("AutoBooster")) {
            finalText = finalText + AppContext.getContext().getString(2131821242);
        }
        spannableString = new SpannableString(finalText);
        ForegroundColorSpan subtitleColorSpan = new ForegroundColorSpan(-553648128);
        spannableString.setSpan(subtitleColorSpan, 0, finalText.length(), 33);
        this.subtitleText = spannableString;
    }

    @Override
    public final int getViewType() {
        return SecurityCardViewHolder.getLayoutId();
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new SecurityCardViewHolder(SecurityCardViewHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, final CardListAdapter adapter, CardViewHolder viewHolder) {
        // Any other holder type is ignored and left unbound.
        if (viewHolder instanceof SecurityCardViewHolder) {
            final SecurityCardViewHolder holder = (SecurityCardViewHolder) viewHolder;

            holder.iconView.setImageResource(2131231244);
            holder.titleView.setText(this.titleText);
            holder.bodyView.setText(this.subtitleText);
            holder.footerView.setText(this.labelText);

            int color = ColorCompat.getColor(context, 2131100232);
            holder.cardView.setCardBackgroundColor(color);
            // The cast requires the container's background to be a GradientDrawable. Any other
            // drawable would throw ClassCastException here.
            GradientDrawable backgroundDrawable = (GradientDrawable) holder.container.getBackground();
            // The same colour goes to both the card and the container background.
            color = ColorCompat.getColor(context, 2131100232);
            backgroundDrawable.setColor(color);

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The booster is enabled before removeCard, so isValid already reports false
                    // when the adapter drops this card.
                    AutoBoosterUtils.setAutoBooster(AppContext.getContext(), true);
                    EventTracker.logEvent("AutoBoost_On", new String[]{"From", "DoneCardList"});
                    Toast.makeText(AppContext.getContext(), context.getString(2131821444), 1).show();
                    adapter.removeCard(AutoBoosterDoneCard.this);

                    EventTracker.logEvent("DoneCards_Clicked", new String[]{"CardName", "AutoBooster"});
                }
            };
            holder.cardView.setOnClickListener(clickListener);
            holder.footerView.setOnClickListener(clickListener);

            if (!viewTracked) {
                viewTracked = true;
                EventTracker.logEvent("DonePage_Card_Viewed", new String[]{"CardName", "AutoBooster"});
            }
        }
    }

    @Override
    public final void recycle() {

    }

    @Override
    public final String getName() {
        return "AutoBooster";
    }

    @Override
    public final boolean isValid() {
        // Becomes false once the booster has been turned on from anywhere.
        return !AutoBoosterUtils.isAutoBoosterOpened(AppContext.getContext());
    }
}
