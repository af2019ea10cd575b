/*
 * Settings row whose switch toggles the message reminder. Unlike the call and blocker rows,
 * switching it on needs no permission check. The subtitle appears only when ExternalAdsUtils does
 * not ask to hide external ads for "MessageAssistant". isVisible returns false, so the row is
 * never shown.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class MessageReminderSwitchCreator implements AdapterItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, SectionedAdapter sectionedAdapter, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ToggleViewHolder) {
            final ToggleViewHolder cardViewHolder2 = (ToggleViewHolder) viewHolder;
            cardViewHolder2.titleView.setText(context.getResources().getString(2131821744));
            if (!ExternalAdsUtils.shouldHideExternalAds("MessageAssistant")) {
                cardViewHolder2.subtitleView.setText(context.getResources().getString(2131820862));
            } else {
                // The subtitle is cleared explicitly so that a recycled holder does not keep text
                // from an earlier bind.
                cardViewHolder2.subtitleView.setText("");
            }
            cardViewHolder2.toggle.setChecked(AutoBoosterUtils.isMessageReminderOn(context));
            cardViewHolder2.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The new state is the inverse of the stored setting, read at click time. The
                    // switch and the store are updated together, and only switching off is logged.
                    boolean z = false;
                    if (!AutoBoosterUtils.isMessageReminderOn(context)) {
                        z = true;
                    }
                    cardViewHolder2.toggle.setChecked(z);
                    AutoBoosterUtils.setMessageReminder(context, z);
                    if (!z) {
                        EventTracker.logEvent("Setting_CallAss_TurnOff", "SwitchType", "MessageReminder");
                    }
                }
            });
        }
    }

    @Override
    public final boolean isVisible() {
        // The result is false whatever the call assistant's state is.
        CallAssistantUtils.isCallAssistantEnabled();
        return false;
    }

    @Override
    public final void release() {
    }

    @Override
    public final int getViewType() {
        return ToggleViewHolder.getLayoutId();
    }
}
