/*
 * SafeCard for the app virus category; it shares the name VirusApp with VirusAppCard. It shows a
 * fixed icon and title and a subtitle built from AppFilterFactory.getSafeAppCount, and its click
 * only logs an analytics event.
 */
package com.apps.power.clean.security.master;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

public final class VirusAppSafeCard implements SafeCard
{
    @Override
    public final RecyclerView.ViewHolder createViewHolder(final ToolbarActivity baseActivity2) {
        return new SafeCardHolder(LayoutInflater.from(baseActivity2).inflate(2131493355, null));
    }
    
    @Override
    public final String getName() {
        return "VirusApp";
    }
    
    @Override
    public final void bindViewHolder(final ToolbarActivity baseActivity2, final RecyclerView.ViewHolder v) {
        final int ignoredCount = AppFilterFactory.getSafeAppCount(AppContext.getContext());
        // The cast assumes the holder came from createViewHolder; any other type throws
        // ClassCastException.
        final SafeCardHolder safeCardHolder = (SafeCardHolder)v;
        safeCardHolder.iconView.setImageResource(2131231819);
        safeCardHolder.actionIcon.setVisibility(0);
        safeCardHolder.titleText.setText(2131821647);
        // The count both picks the plural form and fills its placeholder; for example, 3 selects
        // the form for 3 and formats 3 into it.
        safeCardHolder.subtitleText.setText(baseActivity2.getResources().getQuantityString(2131689494, ignoredCount, Integer.valueOf(ignoredCount)));
        safeCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                Analytics.logEvent("Security_PageIssuesDetail_SafeCards_Clicked", new String[]{"Content", "App Virus"});
            }
        });
    }
}
