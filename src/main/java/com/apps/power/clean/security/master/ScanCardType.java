/*
 * List row that launches a vulnerability scan. Each tap creates a new EngineUpdateScanLauncher for
 * the hosting Activity and asks it to check for an engine update. release dismisses and clears the
 * dialogs held by the most recent launcher.
 */
package com.apps.power.clean.security.master;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 漏洞扫描类型
 */
public final class ScanCardType implements AdapterItem {
    EngineUpdateScanLauncher scanController;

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
            holder.titleView.setText(context.getResources().getString(R.string.feature_scan_vulnerability_label));
            // The subtitle is cleared on each bind, so a reused holder shows no stale text.
            holder.subtitleView.setText("");
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override public final void onClick(View view) {
                    // A new launcher per tap replaces the old one, so release reaches only the
                    // latest launcher's dialogs; the cast requires an Activity context.
                    scanController = new EngineUpdateScanLauncher((Activity) context);
                    scanController.checkForUpdate();
                }
            });
        }
    }

    @Override public final void release() {
        // Null before any tap and after release, so a repeated release call finds nothing to do.
        if (scanController != null) {
            EngineUpdateScanLauncher controller = scanController;
            for (ManagedDialog dialog : controller.dialogs) {
                dialog.dismissDialog();
            }
            // Dismiss first, then clear the list and drop the launcher.
            controller.dialogs.clear();
            scanController = null;
        }
    }
}
