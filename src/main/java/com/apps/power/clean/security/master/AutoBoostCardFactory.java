/*
 * Shows one settings card, always visible, that displays the auto-boost state and lets the user
 * flip it. createViewHolder inflates a ToggleViewHolder, and getViewType returns that holder's
 * layout id so the adapter can pair this item with matching holders. bindViewHolder fills in the
 * title, subtitle and switch from the current AutoBoosterUtils state, then wires the row click
 * that saves the new state and logs an event.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class AutoBoostCardFactory implements AdapterItem {
    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflateView(context));
    }

    @Override
    public void bindViewHolder(final Context context, SectionedAdapter data, final RecyclerView.ViewHolder holder) {
        // A holder of any other type is left untouched.
        if (holder instanceof ToggleViewHolder) {
            final ToggleViewHolder cardViewHolder = (ToggleViewHolder) holder;
            cardViewHolder.titleView.setText(context.getResources().getString(R.string.text_auto_boost));
            // The subtitle is set to an empty string rather than skipped, so a reused holder
            // cannot keep text from an earlier bind.
            if (!(ExternalAdsUtils.shouldHideExternalAds("AutoBooster"))) {
                cardViewHolder.subtitleView.setText(context.getResources().getString(R.string.title_key_auto_booster_subtitle));
            } else {
                cardViewHolder.subtitleView.setText("");
            }
            cardViewHolder.toggle.setChecked(AutoBoosterUtils.isAutoBoosterOpened(context));
            cardViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch is flipped before anything else, so the saved value and the
                    // logged event both read the new state. For example, off becomes on,
                    // setAutoBooster gets true and AutoBoost_On is logged.
                    cardViewHolder.toggle.setChecked(!cardViewHolder.toggle.isChecked());
                    AutoBoosterUtils.setAutoBooster(context, cardViewHolder.toggle.isChecked());
                    if (cardViewHolder.toggle.isChecked()) {
                        EventTracker.logEvent("AutoBoost_On", new String[] {
                                "From", "Settings",
                        });
                    } else {
                        EventTracker.logEvent("Settings_AutoBoost_Off");
                    }
                }
            });
        }
    }

    @Override
    public int getViewType() {
        return ToggleViewHolder.getLayoutId();
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void release() {

    }
}
