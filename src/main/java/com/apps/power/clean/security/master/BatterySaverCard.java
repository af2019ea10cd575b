/*
 * Builds a card that invites the user to run a clean. The card is offered only while the current
 * session has no valid clean. The constructor resolves the three texts once. bindViewHolder copies
 * them into a SecurityCardViewHolder, sets the card colors and wires one click listener to both
 * the card and its footer. A click marks the card list as the origin on the hosting activity's
 * intent, opens CleanAnimationActivity and logs an analytics event.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

public final class BatterySaverCard implements CardItem {
    /**
     * Set on the first bind, so the viewed event is logged once per card instance, however often
     * its holder is rebound.
     */
    private boolean hasTrackedView;
    private CharSequence title;
    private CharSequence subtitle;
    private CharSequence message;

    public BatterySaverCard() {
        String sub1 = AppContext.getContext().getString(R.string.battery_saver_media_permission_us_reason_part2);
        // The accent color covers the whole footer text: the span runs from 0 to the string
        // length, so a 12-character string is colored over indices 0 to 12.
        SpannableString content = new SpannableString(sub1);
        content.setSpan(new ForegroundColorSpan(ThemeHelper.getAccentColor()), 0, sub1.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        title = AppContext.getContext().getString(R.string.call_assistant_content_in_box_secondary);
        subtitle = AppContext.getContext().getString(R.string.call_assistant_content_in_box_third);
        message = content;
    }

    @Override
    public final String getName() {
        return "BatterySaver";
    }

    @Override
    public final int getViewType() {
        // Uses the holder's layout id as the view type, which matches the layout that
        // createViewHolder inflates.
        return SecurityCardViewHolder.getLayoutId();
    }

    @Override
    public final CardViewHolder createViewHolder(final Context context) {
        return new SecurityCardViewHolder(SecurityCardViewHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, CardListAdapter cardContext, CardViewHolder holder) {
        // Holders of any other type are left untouched.
        if (holder instanceof SecurityCardViewHolder) {
            SecurityCardViewHolder viewHolder = (SecurityCardViewHolder)holder;
            viewHolder.iconView.setImageResource(R.drawable.ic_notification_battery_saver);
            viewHolder.titleView.setText(title);
            viewHolder.bodyView.setText(subtitle);
            viewHolder.footerView.setText(message);

            viewHolder.cardView.setCardBackgroundColor(ColorCompat.getColor(context, R.color.card_bg));
            // Assumes the container background is a GradientDrawable; any other drawable type
            // makes this cast throw ClassCastException.
            GradientDrawable drawable = (GradientDrawable)viewHolder.container.getBackground();
            drawable.setColor(ColorCompat.getColor(context, R.color.card_bg));

            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Only a BaseActivity2 context gets the CardList origin written onto its
                    // current intent; any other context skips the tag and still starts the
                    // activity.
                    if (context instanceof BaseActivity2) {
                        Intent intent = ((BaseActivity2)context).getIntent();
                        if (intent != null) {
                            intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                    Intent intent = new Intent(AppContext.getContext(), CleanAnimationActivity.class);
                    // NEW_TASK lets the start succeed from a non-activity context, and CLEAR_TOP
                    // with SINGLE_TOP brings an existing CleanAnimationActivity forward instead of
                    // stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                    Analytics.logEvent("DoneCards_Clicked", new String[]{"CardName", "BatterySaver"});
                }
            };
            viewHolder.cardView.setOnClickListener(clickListener);
            viewHolder.footerView.setOnClickListener(clickListener);
            if (!hasTrackedView) {
                hasTrackedView = true;
                Analytics.logEvent("DonePage_Card_Viewed", new String[]{"CardName", "BatterySaver"});
            }
        }
    }

    @Override
    public final boolean isValid() {
        // The card is valid only when the session check reports no valid clean, so a completed
        // clean in this session hides it.
        CleanSessionPrefs.getInstance();
        return !CleanSessionPrefs.isCleanValidInCurrentSession();
    }

    @Override
    public final void recycle() {
    }
}
