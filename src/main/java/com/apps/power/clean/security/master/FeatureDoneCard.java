package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A done-page card that leads to one feature of the main page: icon, title, body and a footer
 * button, laid out like the security card.
 */
public abstract class FeatureDoneCard implements CardItem {
    private final String name;
    private final String function;
    private boolean viewTracked;

    FeatureDoneCard(String name, String function) {
        this.name = name;
        this.function = function;
    }

    abstract int getIconRes();

    abstract CharSequence getTitle(Context context);

    abstract CharSequence getBody(Context context);

    abstract CharSequence getFooter(Context context);

    @Override
    public final String getName() {
        return name;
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
    public final void bindViewHolder(final Context context, CardListAdapter adapter, CardViewHolder cardViewHolder) {
        if (!(cardViewHolder instanceof SecurityCardViewHolder)) {
            return;
        }
        SecurityCardViewHolder cardHolder = (SecurityCardViewHolder) cardViewHolder;
        cardHolder.iconView.setImageResource(getIconRes());
        cardHolder.titleView.setText(getTitle(context));
        cardHolder.bodyView.setText(getBody(context));
        cardHolder.footerView.setText(getFooter(context));
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing MainActivity is brought forward and jumps to the function.
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("EXTRA_KEY_FUNCTION_NAME_JUMP_TO", function);
                intent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                context.startActivity(intent);
                EventTracker.logEvent("DoneCards_Clicked", "CardName", getName());
            }
        };
        cardHolder.cardView.setOnClickListener(clickListener);
        cardHolder.footerView.setOnClickListener(clickListener);
        if (!viewTracked) {
            viewTracked = true;
            EventTracker.logEvent("DonePage_Card_Viewed", "CardName", getName());
        }
    }

    @Override
    public final void recycle() {
    }
}
