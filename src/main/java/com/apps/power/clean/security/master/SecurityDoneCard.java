/*
 * Builds the security card for the done-page card list. The constructor picks a body text from the
 * days since the last scan and colors a scan-now footer, and bindViewHolder fills a
 * SecurityCardViewHolder with those texts and the theme color. Tapping the card or its footer
 * opens MainActivity with a security-scan extra and logs a click event. The first bind of each
 * instance also logs a view event, and isValid offers the card only while AppPackageHelper reports
 * no scan result.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class SecurityDoneCard implements CardItem {
    /**
     * Set on the first matching bind, so the view event is logged at most once per card instance
     * even when the holder is bound again.
     */
    private boolean viewTracked;
    private CharSequence description;
    private CharSequence statusText;
    private CharSequence footerText;

    /**
     * All texts are computed once here, so the day count is the one at creation time, not at bind
     * time.
     */
    public SecurityDoneCard() {
        String bodyText;
        // A stored last-scan time of zero is treated as never scanned.
        if (AppFilterFactory.getLastScanTime(AppContext.getContext()) == 0L) {
            bodyText = AppContext.getContext().getString(R.string.done_card_security_description_no_scan_yet);
        } else {
            int daysSinceScan = DateUtil.daysSince(AppFilterFactory.getLastScanTime(AppContext.getContext()));
            // Zero or fewer days reads as scanned just now; exactly one day uses the singular
            // string and two or more the plural one, e.g. 3 days formats the plural string with 3.
            if (daysSinceScan <= 0) {
                bodyText = AppContext.getContext().getString(R.string.done_card_security_description_scanned_just_now);
            } else if (daysSinceScan == 1) {
                bodyText = AppContext.getContext().getString(R.string.done_card_security_description_scanned_day, daysSinceScan);
            } else {
                bodyText = AppContext.getContext().getString(R.string.done_card_security_description_scanned_days, daysSinceScan);
            }
        }

        String buttonText = AppContext.getContext().getString(R.string.done_card_security_button_scan_now);
        SpannableString spanText = new SpannableString(buttonText);
        // The color span covers the whole button text, from index 0 to its length.
        spanText.setSpan(new ForegroundColorSpan(ColorCompat.getColor(AppContext.getContext(), R.color.security_card_footer_color)), 0, buttonText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.description = AppContext.getContext().getString(R.string.done_card_security_subtitle);
        this.statusText = bodyText;
        this.footerText = spanText;
    }

    @Override
    public final String getName() {
        return "Security";
    }

    @Override
    public final int getViewType() {
        return SecurityCardViewHolder.getLayoutId();
    }

    @Override
    public final boolean isValid() {
        // The card is offered only while no scan result is stored.
        return !AppPackageHelper.hasScanResult(AppContext.getContext());
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new SecurityCardViewHolder(SecurityCardViewHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, CardListAdapter adapter, CardViewHolder cardViewHolder) {
        // Holders of any other type are left untouched.
        if (cardViewHolder instanceof SecurityCardViewHolder) {
            SecurityCardViewHolder cardHolder = (SecurityCardViewHolder) cardViewHolder;
            cardHolder.iconView.setImageResource(R.drawable.done_card_security_icon);
            cardHolder.titleView.setText(description);
            cardHolder.bodyView.setText(statusText);
            cardHolder.footerView.setText(footerText);
            cardHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, R.color.security_card_theme_color));
            // Requires the container's background to be a GradientDrawable; it is recolored to the
            // same theme color as the card.
            GradientDrawable background = (GradientDrawable) cardHolder.container.getBackground();
            background.setColor(ColorCompat.getColor(context, R.color.security_card_theme_color));
            View.OnClickListener clickListener = new View.OnClickListener() {
                public final void onClick(View v) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(67108864 | 536870912);
                    // The security-scan flag and the CardList origin travel as extras for
                    // MainActivity to read.
                    intent.putExtra("INTENT_EXTRA_SECURITY_SCAN", true);
                    intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                    context.startActivity(intent);
                    EventTracker.logEvent("DoneCards_Clicked", "CardName", getName());
                }
            };
            // The same listener is set on the card and the footer, so a tap on either opens the
            // scan and logs one click.
            cardHolder.cardView.setOnClickListener(clickListener);
            cardHolder.footerView.setOnClickListener(clickListener);
            if (!viewTracked) {
                viewTracked = true;
                EventTracker.logEvent("DonePage_Card_Viewed", "CardName", getName());
            }
        }
    }

    /**
     * Nothing to release: the card keeps only its texts and the view-tracking flag.
     */
    @Override
    public final void recycle() {

    }
}
