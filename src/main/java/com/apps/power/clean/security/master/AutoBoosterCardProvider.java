/*
 * Builds and binds a danger card that turns the auto booster on. createViewHolder inflates the
 * same layout id that getLayoutRes reports into a DangerCardHolder. bindCard fills its texts and
 * wires two paths: the whole card and the time view enable the booster through CardClickListener,
 * while the divider opens a confirm dialog through CardActionClickListener. fix enables the
 * booster and reports success at once.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class AutoBoosterCardProvider implements CardProvider {
    @Override
    public final int getSpanSize() {
        return 3;
    }

    @Override
    public final int getLayoutRes() {
        return 2131493354;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        // Inflating with a null parent means the layout root's own layout params are not applied.
        View view = LayoutInflater.from(activity).inflate(2131493354, null);
        return new DangerCardHolder(view);
    }

    @Override
    public final void bindCard(ToolbarActivity activity, RecyclerView.ViewHolder viewHolder, CardProvider.CardActionListener listener) {
        // Holders of any other type are left untouched, with no error.
        if (viewHolder instanceof DangerCardHolder) {
            DangerCardHolder holder = (DangerCardHolder) viewHolder;
            holder.iconView.setImageResource(2131231812);
            holder.titleView.setText(2131821715);
            holder.summaryView.setText(2131820862);
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.detailView.setText(2131820664);
            holder.timeView.setText(2131821007);

            // One listener instance serves both the item view and the time view, so both clicks
            // behave the same way.
            CardClickListener clickListener = new CardClickListener(this, listener, activity);
            holder.itemView.setOnClickListener(clickListener);
            holder.timeView.setOnClickListener(clickListener);
            holder.dividerView.setOnClickListener(new CardActionClickListener(this, activity, holder, listener));
        }
    }

    @Override
    public final String getName() {
        return "AutoBooster";
    }

    @Override
    public final boolean shouldShow(ToolbarActivity activity) {
        // Returns true when the booster is already on, whereas AutoBoosterCardFactory.shouldShow
        // requires it to be off.
        return AutoBoosterUtils.isAutoBoosterOpened(activity);
    }

    @Override
    public final boolean isDismissible() {
        return true;
    }

    @Override
    public final void onShown() {

    }

    @Override
    public final void onHidden() {

    }

    @Override
    public final void fix(ToolbarActivity activity, CardProvider.CardAddCallback addCallback) {
        // Enables the booster and then calls onComplete(true) synchronously. There is no failure
        // path.
        AutoBoosterUtils.setAutoBooster(activity, true);
        addCallback.onComplete(true);
    }
}
