/*
 * List row for the short-on setting, with a title, a subtitle and a toggle. It reads the state
 * from AppPackageHelper on bind and flips and saves it on each tap. isVisible returns true, and
 * release does nothing.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 开关选择类型
 */
public final class ToggleCardType implements AdapterItem {
    @Override public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflateView(context));
    }

    @Override public final boolean isVisible() {
        return true;
    }

    @Override public final int getViewType() {
        // The view type is the holder's layout id, so rows built on the same holder class share
        // one view type.
        return ToggleViewHolder.getLayoutId();
    }

    @Override public final void bindViewHolder(final Context context, SectionedAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ToggleViewHolder) {
            final ToggleViewHolder holder = (ToggleViewHolder) viewHolder;
            holder.titleView.setText(context.getResources().getString(R.string.short_on_setting_label));
            holder.subtitleView.setText(context.getString(R.string.short_on_setting_sub_label));
            // Read on every bind, so the toggle shows the stored value after any rebind.
            holder.toggle.setChecked(AppPackageHelper.isShortOnEnabled(context));
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View view) {
                    holder.toggle.setChecked(!holder.toggle.isChecked());
                    // Unlike the other cards' setters, this one takes no context; only the new
                    // checked value is passed.
                    AppPackageHelper.setShortOnEnabled(holder.toggle.isChecked());
                }
            });
        }
    }

    @Override public final void release() {
    }

}
