/*
 * A card in the card list that promotes CPU cooling. The constructor loads the title, the subtitle
 * and a footer text that is coloured in the primary colour across its full length. bindViewHolder
 * fills a SecurityCardViewHolder, wires the same click action to the card and the footer, and logs
 * a view event once per card instance. isValid drops the card while a recent cooling is still in
 * effect.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class CpuCoolerCard implements CardItem {
    private static final String CARDNAME = "CpuCooler";
    private CharSequence title;
    private CharSequence highlightedText;
    private CharSequence subtitle;
    private boolean cardViewed;

    public CpuCoolerCard() {
        String cpuText = AppContext.getContext().getString(2131821468);
        Spannable spannable = new SpannableString(cpuText);
        // The span covers the whole string. With EXCLUSIVE_EXCLUSIVE, text inserted at either edge
        // is not coloured.
        spannable.setSpan(new ForegroundColorSpan(ColorHelper.getPrimaryColor()),
                0, cpuText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title = AppContext.getContext().getString(2131821470);
        subtitle = AppContext.getContext().getString(2131821469);
        highlightedText = spannable;
    }

    @Override
    public int getViewType() {
        return SecurityCardViewHolder.getLayoutId();
    }

    @Override
    public CardViewHolder createViewHolder(Context context) {
        return new SecurityCardViewHolder(SecurityCardViewHolder.inflateView(context));
    }

    @Override
    public void bindViewHolder(final Context context, CardListAdapter cardContext, CardViewHolder holder) {
        // Any other holder type is left untouched without an error.
        if (holder instanceof SecurityCardViewHolder) {
            SecurityCardViewHolder cardViewHolder = (SecurityCardViewHolder) holder;
            cardViewHolder.iconView.setImageResource(2131231227);
            cardViewHolder.titleView.setText(title);
            cardViewHolder.bodyView.setText(subtitle);
            cardViewHolder.footerView.setText(highlightedText);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target is chosen when the card is tapped, not when it is bound. A
                    // cooling that finishes in between therefore leads to the done screen.
                    if (CpuTempTimer.isRecentlyCooled()) {
                        Intent intent = new Intent(context, CpuCoolerDoneActivity.class);
                        // The flags are NEW_TASK (0x10000000), SINGLE_TOP (0x20000000) and
                        // CLEAR_TOP (0x04000000). NEW_TASK lets the start work when the context is
                        // not an activity.
                        intent.addFlags(268435456 | 536870912 | 67108864);
                        intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CpuCoolerScanActivity.class);
                        intent.addFlags(268435456 | 536870912 | 67108864);
                        intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        context.startActivity(intent);
                    }
                    EventTracker.logEvent("DoneCards_Clicked", new String[]{"CardName", CARDNAME});
                }
            };

            cardViewHolder.cardView.setOnClickListener(clickListener);
            cardViewHolder.footerView.setOnClickListener(clickListener);

            // The flag lives on this instance, so rebinding the same card does not log the view
            // again. A new card from the factory logs again.
            if (!cardViewed) {
                cardViewed = true;
                EventTracker.logEvent("DonePage_Card_Viewed", new String[]{"CardName", CARDNAME});
            }
        }
    }

    @Override
    public void recycle() {
    }

    @Override
    public String getName() {
        return CARDNAME;
    }

    @Override
    public boolean isValid() {
        return !CpuTempTimer.isRecentlyCooled();
    }
}
