/*
 * List row labelled with the settings string that opens IssueSettingsActivity when tapped. It is
 * always visible and has nothing to release.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 设置内容
 */
public final class SettingsLinkCardType implements AdapterItem {
    @Override public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ActionViewHolder(ActionViewHolder.createView(context));
    }

    @Override public final boolean isVisible() {
        return true;
    }

    @Override public final int getViewType() {
        return ActionViewHolder.getLayoutId();
    }

    @Override public final void bindViewHolder(final Context context, SectionedAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ActionViewHolder) {
            ActionViewHolder holder = (ActionViewHolder) viewHolder;
            holder.titleView.setText(context.getResources().getString(R.string.action_holder_settings_label));
            // The subtitle is cleared on each bind, so a reused ActionViewHolder shows no leftover
            // text.
            holder.subtitleView.setText("");
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                 public final void onClick(View view) {
                    // Uses the bound context directly, so unlike the scan row no Activity cast is
                    // needed.
                    context.startActivity(new Intent(context, IssueSettingsActivity.class));
                }
            });
        }
    }

    /**
     * This row creates no dialogs or checkers, so there is nothing to free.
     */
    @Override public final void release() {
    }

}
