/*
 * Supplies a settings-list row whose switch turns the blocked-call reminder on or off.
 * createViewHolder builds a ToggleViewHolder, bindViewHolder fills its texts and current state
 * from AutoBoosterUtils and handles clicks on the whole container, and isVisible shows the row
 * only while the call assistant is enabled. Turning the reminder on needs call permissions.
 * Without them, a click opens CallAssistantSpreadActivity instead of changing the stored setting.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class BlockReminderSwitchCreator implements AdapterItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, SectionedAdapter sectionedAdapter, RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are left untouched, so binding only happens for holders that
        // createViewHolder produced.
        if (viewHolder instanceof ToggleViewHolder) {
            final ToggleViewHolder cardViewHolder2 = (ToggleViewHolder) viewHolder;
            cardViewHolder2.titleView.setText(context.getResources().getString(2131821719));
            cardViewHolder2.subtitleView.setText(context.getResources().getString(2131821720));
            cardViewHolder2.toggle.setChecked(AutoBoosterUtils.isBlockerReminderOn(context));
            cardViewHolder2.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The target state is the inverse of the stored setting, read fresh on each
                    // click rather than from the switch view, so the switch cannot drift from what
                    // is stored.
                    boolean z = false;
                    if (!AutoBoosterUtils.isBlockerReminderOn(context)) {
                        z = true;
                    }
                    // Turning off never needs permissions, while turning on goes ahead only when
                    // they are held. In both cases the switch and the stored value change
                    // together, and only turning off is logged.
                    if (!z || CallAssistantUtils.hasCallPermissions()) {
                        cardViewHolder2.toggle.setChecked(z);
                        AutoBoosterUtils.setBlockerReminder(context, z);
                        if (!z) {
                            EventTracker.logEvent("Setting_CallAss_TurnOff", "SwitchType", "BlockReminder");
                            return;
                        }
                        return;
                    }
                    // Without permissions, nothing is changed here; the extra tells the spread
                    // page that only this one reminder is being switched on.
                    Intent intent = new Intent(context, CallAssistantSpreadActivity.class);
                    intent.putExtra("INTENT_EXTRA_SWITCH_BLOCKER_REMINDER_ONLY", true);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public final boolean isVisible() {
        return CallAssistantUtils.isCallAssistantEnabled();
    }

    @Override
    public final void release() {
    }

    @Override
    public final int getViewType() {
        return ToggleViewHolder.getLayoutId();
    }
}
