/*
 * List row for the security guard switch. Binding shows the state stored in AppPackageHelper, and
 * each tap flips the switch and saves the new value at once. isVisible returns true, and release
 * does nothing because the row holds no dialogs.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 开关选择类型
 */
public final class SwitchCardType implements AdapterItem {
    @Override public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SwitchViewHolder(SwitchViewHolder.createView(context));
    }

    @Override public final boolean isVisible() {
        return true;
    }

    @Override public final int getViewType() {
        return SwitchViewHolder.getLayoutId();
    }

    @Override public final void bindViewHolder(final Context context, SectionedAdapter adapter, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof SwitchViewHolder) {
            final SwitchViewHolder holder = (SwitchViewHolder) viewHolder;
            holder.titleView.setText(context.getResources().getString(R.string.security_guard_label));
            // The state is read at every bind, so a notifyDataSetChanged picks up changes made
            // elsewhere.
            holder.toggle.setChecked(AppPackageHelper.isSecurityGuardEnabled(context));
            // Full opacity is set on every bind, so a reused holder always shows at alpha 1.
            holder.container.setAlpha(1.0f);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View view) {
                    // Flip first, then store the new checked value, so the view and the stored
                    // setting agree after each tap.
                    holder.toggle.setChecked(!holder.toggle.isChecked());
                    AppPackageHelper.setSecurityGuardEnabled(context, holder.toggle.isChecked());
                }
            });
        }
    }

    @Override public final void release() {
    }

}
