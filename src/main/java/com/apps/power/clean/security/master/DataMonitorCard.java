/*
 * Builds the data-usage promotion card for the card list. The constructor prepares the title, the
 * message and an accent-colored action label once. isValid decides whether the card appears, and
 * bindViewHolder fills a SecurityCardViewHolder and wires its clicks. A click opens usage details
 * when a monthly plan is stored and the setup screen otherwise, and the first bind of each card
 * instance logs a view event.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class DataMonitorCard implements CardItem {

    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence actionText;

    private boolean cardShown;

    public DataMonitorCard() {
        String s = AppContext.getContext().getString(R.string.card_data_usage_action);
        SpannableString actionText = new SpannableString(s);
        // The span runs from 0 to the string's length, so the whole action label renders in the
        // accent color.
        actionText.setSpan(new ForegroundColorSpan(ColorHelper.getAccentColor()), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.title = AppContext.getContext().getString(R.string.card_data_usage_title);
        this.subtitle = AppContext.getContext().getString(R.string.card_data_usage_message);
        this.actionText = actionText;
    }

    @Override
    public final int getViewType() {
        return SecurityCardViewHolder.getLayoutId();
    }

    @Override
    public final boolean isValid() {
        // The card qualifies only below API 26 with no positive monthly plan stored; on 26 and
        // above, or once a plan is set, it is filtered out.
        boolean belowV26 = Build.VERSION.SDK_INT < 26;
        boolean noPlan = DataMonitorPrefs.getMonthlyPlan() <= 0;

        return belowV26 && noPlan;
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new SecurityCardViewHolder(SecurityCardViewHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, CardListAdapter adapter, CardViewHolder holder) {
        // Holders of any other type are left untouched, so binding to a mismatched holder does
        // nothing.
        if (holder instanceof SecurityCardViewHolder) {
            SecurityCardViewHolder contentCardHolder = (SecurityCardViewHolder) holder;
            contentCardHolder.iconView.setImageResource(R.drawable.card_data_monitor_icon);
            contentCardHolder.titleView.setText(title);
            contentCardHolder.bodyView.setText(subtitle);
            contentCardHolder.footerView.setText(actionText);

            contentCardHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, R.color.main_color));
            // The container background is cast to GradientDrawable so its fill can be recolored to
            // match the card; a background of another drawable type would throw here.
            GradientDrawable footerDrawable = (GradientDrawable) contentCardHolder.container.getBackground();
            footerDrawable.setColor(ColorCompat.getColor(context, R.color.main_color));

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the host is a ToolbarActivity, its own intent is tagged with the
                    // card-list origin before the next screen starts.
                    if (context instanceof ToolbarActivity) {
                        Intent intent = ((ToolbarActivity) context).getIntent();
                        if (intent != null)
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                    }

                    // The plan is read again at click time because it may have been saved since
                    // the card was bound.
                    if (DataMonitorPrefs.getMonthlyPlan() > 0)
                        context.startActivity(new Intent(context, UsageDetailActivity.class));
                    else
                        context.startActivity(new Intent(context, DataMonitorSetupActivity.class));

                    EventTracker.logEvent("DoneCards_Clicked", new String[]{"CardName", "DataMonitor"});
                }
            };

            contentCardHolder.cardView.setOnClickListener(onClickListener);
            contentCardHolder.footerView.setOnClickListener(onClickListener);

            // cardShown belongs to this instance, so the view event fires on the first bind only,
            // not on every rebind while scrolling.
            if (!cardShown) {
                cardShown = true;

                EventTracker.logEvent("DonePage_Card_Viewed", new String[]{
                        "CardName",
                        "DataMonitor"
                });
            }
        }
    }

    @Override
    public final void recycle() {
    }

    @Override
    public final String getName() {
        return "DataMonitor";
    }
}
