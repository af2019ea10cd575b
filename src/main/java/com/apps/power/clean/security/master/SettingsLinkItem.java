package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A settings row with a title that opens a page when tapped.
 */
public abstract class SettingsLinkItem implements AdapterItem {
    private final int titleRes;

    SettingsLinkItem(int titleRes) {
        this.titleRes = titleRes;
    }

    abstract void open(Context context);

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ActionViewHolder(ActionViewHolder.createView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, SectionedAdapter adapter, RecyclerView.ViewHolder holder) {
        if (!(holder instanceof ActionViewHolder)) {
            return;
        }
        ActionViewHolder viewHolder = (ActionViewHolder) holder;
        viewHolder.titleView.setText(titleRes);
        // Cleared so a recycled holder does not keep another row's subtitle.
        viewHolder.subtitleView.setText("");
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(context);
            }
        });
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final int getViewType() {
        return ActionViewHolder.getLayoutId();
    }

    @Override
    public final void release() {
    }
}
