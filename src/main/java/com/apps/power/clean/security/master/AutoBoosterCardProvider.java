package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class AutoBoosterCardProvider implements CardProvider {
    @Override
    public final int getCardType() {
        return 3;
    }

    @Override
    public final int getLayoutRes() {
        return 2131493354;
    }

    @Override
    public final RecyclerView.v createViewHolder(ToolbarActivity activity) {
        // Inflated without a parent, so the layout params on the root of the card layout are not
        // applied.
        View view = LayoutInflater.from(activity).inflate(2131493354, null);
        return new DangerCardHolder(view);
    }

    @Override
    public final void bindCard(ToolbarActivity activity, RecyclerView.v viewHolder, CardProvider.CardActionListener listener) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof DangerCardHolder) {
            DangerCardHolder holder = (DangerCardHolder) viewHolder;
            holder.iconView.setImageResource(2131231812);
            holder.titleView.setText(2131821715);
            holder.subtitleView.setText(2131820862);
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.actionView.setText(2131820664);
            holder.actionButton.setText(2131821007);

            // The whole card and its action button share one listener, so both turn auto-boost on.
            CardClickListener clickListener = new CardClickListener(this, listener, activity);
            holder.itemView.setOnClickListener(clickListener);
            holder.actionButton.setOnClickListener(clickListener);
            // The close view goes through a confirm step instead of removing the card directly.
            holder.closeView.setOnClickListener(new CardActionClickListener(this, activity, holder, listener));
        }
    }

    @Override
    public final String getName() {
        return "AutoBooster";
    }

    @Override
    public final boolean isAvailable(ToolbarActivity activity) {
        return AutoBoosterUtils.isAutoBoosterOpened(activity);
    }

    @Override
    public final boolean isRemovable() {
        return true;
    }

    @Override
    public final void onShow() {

    }

    @Override
    public final void onHide() {

    }

    @Override
    public final void enableAndNotify(ToolbarActivity activity, CardProvider.CardAddCallback addCallback) {
        AutoBoosterUtils.setAutoBooster(activity, true);
        addCallback.onResult(true);
    }
}
