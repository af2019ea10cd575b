/*
 * Binds the app-lock safe card, which shows how many apps are locked; a tap only logs an analytics
 * event and opens nothing.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 应用锁安全卡片
 */
public final class AppLockSafeCard implements SafeCard {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ToolbarActivity activity) {
        // Inflated without a parent, so the root's layout attributes from the XML are not applied.
        View view = LayoutInflater.from(activity).inflate(R.layout.security_security_safe_card, null);
        return new SafeCardHolder(view);
    }

    @Override
    public final String getName() {
        return "AppLock";
    }

    @Override
    public final void bindViewHolder(ToolbarActivity activity, RecyclerView.ViewHolder holder) {
        int count = AppLockSettings.getLockedAppCount();
        // count is passed twice: once to pick the plural form and once as the format argument, so
        // 1 and 3 can get different wording.
        String text = activity.getResources().getQuantityString(R.plurals.sec_security_privacy_app_locked, count, count);

        // The cast assumes the holder came from createViewHolder; any other holder type throws
        // ClassCastException.
        SafeCardHolder safeCardHolder = (SafeCardHolder) holder;
        safeCardHolder.iconView.setImageResource(R.mipmap.icon_issue_app_lock);
        safeCardHolder.actionIcon.setVisibility(View.VISIBLE);
        safeCardHolder.titleText.setText(R.string.sec_common_item_applock);
        safeCardHolder.subtitleText.setText(text);
        safeCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Analytics.logEvent("Security_PageIssuesDetail_SafeCards_Clicked", new String[]{"Content", "App Locker"});
            }
        });
    }

}
