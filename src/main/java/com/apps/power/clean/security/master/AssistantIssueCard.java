package com.apps.power.clean.security.master;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Issue card of the scan result while the call reminder (or the message reminder) is off. Fixing
 * turns the reminder on; without call permissions the call assistant page opens to ask for them.
 */
public final class AssistantIssueCard implements CardProvider<DangerCardHolder> {
    private final boolean message;

    AssistantIssueCard(boolean message) {
        this.message = message;
    }

    static boolean isReminderOn(boolean message) {
        return message ? AutoBoosterUtils.isMessageReminderOn(AppContext.getContext())
                : AutoBoosterUtils.isCallReminderOn(AppContext.getContext());
    }

    @Override
    public final String getName() {
        return message ? "MessageAssistant" : "CallAssistant";
    }

    @Override
    public final int getSpanSize() {
        return 1;
    }

    @Override
    public final int getLayoutRes() {
        return 2131493354;
    }

    @Override
    public final DangerCardHolder createViewHolder(ToolbarActivity activity) {
        return new DangerCardHolder(LayoutInflater.from(activity).inflate(getLayoutRes(), null));
    }

    @Override
    public final void bindCard(final ToolbarActivity activity, RecyclerView.ViewHolder vh,
            final CardActionListener listener) {
        if (!(vh instanceof DangerCardHolder)) {
            return;
        }
        DangerCardHolder holder = (DangerCardHolder) vh;
        holder.iconView.setImageResource(message ? R.drawable.issue_message_assistant_icon : R.drawable.issue_call_assistant_icon);
        holder.titleView.setText(message ? R.string.issue_message_assistant_title : R.string.issue_call_assistant_title);
        holder.summaryView.setText(message ? R.string.issue_message_assistant_summary : R.string.issue_call_assistant_summary);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClicked();
                fix(activity, new CardAddCallback() {
                    @Override
                    public void onComplete(boolean success) {
                        listener.onActionFinished();
                    }
                });
            }
        });
    }

    @Override
    public final void fix(ToolbarActivity activity, CardAddCallback callback) {
        if (!CallAssistantUtils.hasCallPermissions()) {
            Intent intent = new Intent(activity, CallAssistantSpreadActivity.class);
            intent.putExtra("INTENT_EXTRA_ENTRANCE", "securityResult");
            activity.startActivity(intent);
            callback.onComplete(false);
            return;
        }
        if (message) {
            AutoBoosterUtils.setMessageReminder(activity, true);
        } else {
            AutoBoosterUtils.setCallReminder(activity, true);
        }
        EventTracker.logEvent("ScanResult_Issue_Fixed", "Issue", getName());
        callback.onComplete(true);
    }

    @Override
    public final boolean shouldShow(ToolbarActivity activity) {
        return isReminderOn(message);
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onHidden() {
    }

    @Override
    public final boolean isDismissible() {
        return true;
    }
}
