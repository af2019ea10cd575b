/*
 * Renders one settings row, always visible and titled with the ignored-apps string, that opens
 * IgnoredAppsActivity when tapped.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SettingsCardProvider implements AdapterItem {

    @Override
    public final int getViewType() {
        return ActionViewHolder.getLayoutId();
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        return new ActionViewHolder(ActionViewHolder.createView(context));
    }

    @Override
    public final void bindViewHolder(Context context, SectionedAdapter itemData, RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are ignored.
        if (viewHolder instanceof ActionViewHolder) {
            ActionViewHolder vh = (ActionViewHolder) viewHolder;
            vh.titleView.setText(context.getResources().getString(R.string.settings_title_ignored_apps));
            // The subtitle is cleared explicitly because RecyclerView reuses holders, and a reused
            // holder may still show text from an earlier bind.
            vh.subtitleView.setText("");
            vh.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    context.startActivity(new Intent(context, IgnoredAppsActivity.class));
                }
            });
        }
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final void release() {
    }
}
