/*
 * Supplies a settings-list row whose switch turns the call reminder on or off, shown only while
 * the call assistant is enabled. bindViewHolder sets the texts and the stored state on a
 * ToggleViewHolder and handles clicks on the container. Switching on without call permissions
 * opens CallAssistantSpreadActivity instead of changing the setting.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class CallReminderSwitchCreator implements AdapterItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        return new ToggleViewHolder(ToggleViewHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, SectionedAdapter sectionedAdapter, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ToggleViewHolder) {
            final ToggleViewHolder cardViewHolder2 = (ToggleViewHolder) viewHolder;
            cardViewHolder2.titleView.setText(context.getResources().getString(2131821723));
            // The subtitle joins two strings with a single space between them.
            cardViewHolder2.subtitleView.setText(context.getResources().getString(2131821724) + " " + context.getResources().getString(2131820863));
            cardViewHolder2.toggle.setChecked(AutoBoosterUtils.isCallReminderOn(context));
            cardViewHolder2.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The target state is the inverse of the stored call-reminder setting, read at
                    // click time rather than from the switch.
                    boolean z = false;
                    if (!AutoBoosterUtils.isCallReminderOn(context)) {
                        z = true;
                    }
                    // Switching off always goes ahead, and switching on goes ahead only with call
                    // permissions. The switch and the stored value are updated together, and only
                    // switching off is logged.
                    if (!z || CallAssistantUtils.hasCallPermissions()) {
                        cardViewHolder2.toggle.setChecked(z);
                        AutoBoosterUtils.setCallReminder(context, z);
                        if (!z) {
                            EventTracker.logEvent("Setting_CallAss_TurnOff", "SwitchType", "CallReminder");
                            return;
                        }
                        return;
                    }
                    // Without permissions, nothing is changed here; the extra tells the spread
                    // page to switch on only the call reminder.
                    Intent intent = new Intent(context, CallAssistantSpreadActivity.class);
                    intent.putExtra("INTENT_EXTRA_SWITCH_CALL_REMINDER_ONLY", true);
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
